package sjlx.com.modle;

/**
 * Holds another user's profile, counts and flags included, entirely as strings set through one of
 * three constructors and adjustable by setters. Counts stay text, so arithmetic or numeric sorting
 * needs parsing first, and a flag is read by comparing text such as "Y" or "N".
 */
public class MasterAllInfomationModle {
    private String clientId;//他人的信息：他人的id
    private String clientHead;//他人的信息：他人的头像
    private String clientName;//他人的信息：他人的昵称
    private String clientSexy;//他人的信息：他人的性别
    private String funsNum;//他人的信息：他人的粉丝量
    private String concernsNum;//他人的信息：他人关注量
    private String sharesNum;//他人的信息：他人分享（帖子）数量
    private String size;//判断是否属于仅隐藏帖子的状态，如果为N，就弹框显示信息，并且设置仅自己可见的选项
    private String concern;//是否已关注，Y（已关注），N（未关注）
    private String clientIntroduce;//他人的信息：他人自我介绍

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

    public String getClientSexy() {
        return clientSexy;
    }

    public void setClientSexy(String clientSexy) {
        this.clientSexy = clientSexy;
    }

    public String getFunsNum() {
        return funsNum;
    }

    public void setFunsNum(String funsNum) {
        this.funsNum = funsNum;
    }

    public String getConcernsNum() {
        return concernsNum;
    }

    public void setConcernsNum(String concernsNum) {
        this.concernsNum = concernsNum;
    }

    public String getSharesNum() {
        return sharesNum;
    }

    public void setSharesNum(String sharesNum) {
        this.sharesNum = sharesNum;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getClientIntroduce() {
        return clientIntroduce;
    }

    public void setClientIntroduce(String clientIntroduce) {
        this.clientIntroduce = clientIntroduce;
    }

    /**
     * The argument order puts concern before size, the reverse of the field order; clientIntroduce
     * stays null.
     */
    public MasterAllInfomationModle(String clientId, String clientHead, String clientName, String clientSexy, String funsNum, String concernsNum, String sharesNum, String concern, String size) {

        this.clientId = clientId;
        this.clientHead = clientHead;
        this.clientName = clientName;
        this.clientSexy = clientSexy;
        this.funsNum = funsNum;
        this.concernsNum = concernsNum;
        this.sharesNum = sharesNum;
        this.concern = concern;
        this.size = size;
    }

    /**
     * Same as the nine-value form but without concern, which stays null. Because both overloads
     * take only Strings, a call meant for the nine-value form that leaves out one argument lands
     * here instead: ending it with sharesNum, "Y" stores "Y" in size, not concern.
     */
    public MasterAllInfomationModle(String clientId, String clientHead, String clientName, String clientSexy, String funsNum, String concernsNum, String sharesNum, String size) {

        this.clientId = clientId;
        this.clientHead = clientHead;
        this.clientName = clientName;
        this.clientSexy = clientSexy;
        this.funsNum = funsNum;
        this.concernsNum = concernsNum;
        this.sharesNum = sharesNum;

        this.size = size;
    }

    /**
     * Sets all ten fields, with concern and size again in that argument order, followed by
     * clientIntroduce.
     */
    public MasterAllInfomationModle(String clientId, String clientHead, String clientName, String clientSexy, String funsNum, String concernsNum, String sharesNum, String concern, String size, String clientIntroduce) {

        this.clientId = clientId;
        this.clientHead = clientHead;
        this.clientName = clientName;
        this.clientSexy = clientSexy;
        this.funsNum = funsNum;
        this.concernsNum = concernsNum;
        this.sharesNum = sharesNum;
        this.concern = concern;
        this.size = size;
        this.clientIntroduce = clientIntroduce;
    }
}
