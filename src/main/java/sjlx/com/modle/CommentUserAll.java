/*
 * Value object for a single comment, built in one step by its only constructor and editable
 * afterwards through plain setters; no field is validated, so a null passed in is stored as it is.
 */
package sjlx.com.modle;

public class CommentUserAll {

    private String reviewerId;//评论者id
    private String reviewerHead;//评论者头像
    private String reviewerName;//评论者昵称
    private String content;//评论：评论内容
    private String inputTime;//评论：评论时间
    private String num;//评论：g_type为0时num字段为空,g_type为1时num字段返回的是某人@自己信息的id

    public String getReviewerId() {
        return reviewerId;
    }

    public void setReviewerId(String reviewerId) {
        this.reviewerId = reviewerId;
    }

    public String getReviewerHead() {
        return reviewerHead;
    }

    public void setReviewerHead(String reviewerHead) {
        this.reviewerHead = reviewerHead;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Parameters follow the field declaration order; since all are Strings, the compiler cannot
     * catch swapped arguments such as content and inputTime.
     */
    public CommentUserAll(String reviewerId, String reviewerHead, String reviewerName, String content, String inputTime, String num) {

        this.reviewerId = reviewerId;
        this.reviewerHead = reviewerHead;
        this.reviewerName = reviewerName;
        this.content = content;
        this.inputTime = inputTime;
        this.num = num;
    }

}
