/*
 * Holds one share from another user's list as strings: identity, time, text and image, plus
 * optional counts and a praise flag. The four-value constructor leaves the counts and hasPraise
 * null; the eight-value one sets every field.
 */
package sjlx.com.modle;

public class MasterBehindModle {
    private String shareId;//他人的分享ID
    private String inputTime;//他人分享的时间
    private String shareTitle;//他人分享的内容；
    private String shareImg;//他人分享的图片
    /**
     * Counts are text, so "12" + 1 gives "121" rather than 13; parse before incrementing.
     */
    private String browseNum;//他人分享的浏览量
    private String reviewNum;//他人分享的评论量
    private String praiseNum;//他人分享的点赞数量
    private String hasPraise;//是否已经点赞，Y（已点赞），N（未点赞）

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }



    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(String hasPraise) {
        this.hasPraise = hasPraise;
    }

    /**
     * The counts and hasPraise stay null, so a caller showing them must handle null instead of a
     * zero.
     */
    public MasterBehindModle(String shareId, String inputTime, String shareTitle, String shareImg) {
        this.shareId = shareId;

        this.inputTime = inputTime;
        this.shareTitle = shareTitle;
        this.shareImg = shareImg;
    }

    /**
     * The order is id, time, title, image (time before title, unlike MasterPublicModle), then the
     * three counts and the flag; all are Strings, so a swap compiles.
     */
    public MasterBehindModle(String shareId,  String inputTime, String shareTitle, String shareImg, String browseNum, String reviewNum, String praiseNum, String hasPraise) {
        this.shareId = shareId;

        this.inputTime = inputTime;
        this.shareTitle = shareTitle;
        this.shareImg = shareImg;
        this.browseNum = browseNum;
        this.reviewNum = reviewNum;
        this.praiseNum = praiseNum;
        this.hasPraise = hasPraise;
    }


}
