/*
 * Holds one public share from another user as strings, optionally with a distance; the four-value
 * constructor leaves distance null and the five-value one sets it.
 */
package sjlx.com.modle;

public class MasterPublicModle {
    private String shareId;//shareId：他人的分享id
    private String shareTitle;//shareTitle：他人的分享内容
    private String inputTime;//inputTime:他人的分享时间
    private String shareImg;//shareImg：他人分享的图片
    /**
     * Stored as the text given, with no unit handling; null when the short constructor was used.
     */
    private String distance;//距离

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Takes the title before the time, the reverse of MasterBehindModle's constructors; since both
     * are Strings, mixing them up compiles and swaps the values.
     */
    public MasterPublicModle(String shareId, String shareTitle, String inputTime, String shareImg) {

        this.shareId = shareId;
        this.shareTitle = shareTitle;
        this.inputTime = inputTime;
        this.shareImg = shareImg;
    }

    public MasterPublicModle(String shareId, String shareTitle, String inputTime, String shareImg, String distance) {

        this.shareId = shareId;
        this.shareTitle = shareTitle;
        this.inputTime = inputTime;
        this.shareImg = shareImg;
        this.distance = distance;
    }


}
