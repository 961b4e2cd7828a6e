/*
 * Holds one message-list entry entirely as strings, from the type code to the sender's details, an
 * image, a time and a related share id. The two constructors differ only in whether shareId is
 * passed; the shorter one leaves it null.
 */
package sjlx.com.modle;

public class MsgListModle {
    /**
     * The code is a String, so a check must compare text such as "4", not the int 4.
     */
    private String msgType;//消息类型 0://表示评论 1://表示评论了我 2://表示抢了纸条 3://表示采纳了我的纸条 4://表示关注了我 5://表示分享了什么什么 6://表示点赞 7://表示抢纸条，但是没有抢到
    private String content;//请求成功返回的文本内容
    private String clientId;//请求成功返回的Client_id
    private String clientHead;//请求成功返回的头像：为空则显示空头像图片
    private String clientName;//请求成功返回的昵称
    private String img;//请求成功返回的图片

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientHead() {
        return clientHead;
    }

    public void setClientHead(String clientHead) {
        this.clientHead = clientHead;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * Declared below the accessors, which changes nothing; both constructors set it.
     */
    private String inputTime;//评论时间
    /**
     * Set only by the eight-value constructor; null otherwise unless setShareId is called.
     */
    private String shareId;//分享的id

    /**
     * Takes shareId as the last argument; all parameters are Strings, so swapped arguments compile
     * without any error.
     */
    public MsgListModle(String msgType, String content, String clientId, String clientHead, String clientName, String img, String inputTime, String shareId) {
        this.msgType = msgType;
        this.content = content;
        this.clientId = clientId;
        this.clientHead = clientHead;
        this.clientName = clientName;
        this.img = img;
        this.inputTime = inputTime;
        this.shareId = shareId;
    }

    /**
     * Seven-value form for entries without a share; getShareId returns null for these.
     */
    public MsgListModle(String msgType, String content, String clientId, String clientHead, String clientName, String img, String inputTime) {
        this.msgType = msgType;
        this.content = content;
        this.clientId = clientId;
        this.clientHead = clientHead;
        this.clientName = clientName;
        this.img = img;
        this.inputTime = inputTime;
    }
}
