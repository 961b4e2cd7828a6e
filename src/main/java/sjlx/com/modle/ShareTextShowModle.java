/*
 * Describes one shared post for display: its author's id, avatar and name, the post text, its
 * time, review, browse and praise counts, a praise flag, and optionally a shop name with
 * coordinates. Four constructors take growing prefixes of that list, so any field a caller omits
 * stays null until its setter runs. Every value, counts and flag included, is kept as a String
 * with no parsing, so formatting and arithmetic are left to whoever reads it.
 */
package sjlx.com.modle;

public class ShareTextShowModle {
	private String clientId;
	private String clientHead;
	private String clientName;
	private String shareTitle;// 说说的内容
	private String inputTime;
	/**
	 * The counts are text, so a caller must parse them before doing arithmetic; a null count means
	 * the constructor used did not set it.
	 */
	private String reviewNum;
	private String browseNum;
	private String praiseNum;
	/**
	 * Set only by the nine- and twelve-argument constructors or by setHasPraise; its string format
	 * is not fixed here.
	 */
	private String hasPraise;
	private String shopName;
	private String longitude;
	private String latitude;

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

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(String reviewNum) {
		this.reviewNum = reviewNum;
	}

	public String getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(String browseNum) {
		this.browseNum = browseNum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public String getHasPraise() {
		return hasPraise;
	}

	public void setHasPraise(String hasPraise) {
		this.hasPraise = hasPraise;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Leaves browseNum, praiseNum, hasPraise, shopName and both coordinates null.
	 */
	public ShareTextShowModle(String clientId, String clientHead,
			String clientName, String shareTitle, String inputTime,
			String reviewNum) {
		super();
		this.clientId = clientId;
		this.clientHead = clientHead;
		this.clientName = clientName;
		this.shareTitle = shareTitle;
		this.inputTime = inputTime;
		this.reviewNum = reviewNum;
	}

	/**
	 * Adds the browse and praise counts; hasPraise and the location fields stay null.
	 */
	public ShareTextShowModle(String clientId, String clientHead,
			String clientName, String shareTitle, String inputTime,
			String reviewNum, String browseNum, String praiseNum) {
		super();
		this.clientId = clientId;
		this.clientHead = clientHead;
		this.clientName = clientName;
		this.shareTitle = shareTitle;
		this.inputTime = inputTime;
		this.reviewNum = reviewNum;
		this.browseNum = browseNum;
		this.praiseNum = praiseNum;
	}

	/**
	 * Adds hasPraise to the eight-argument form, still without any location.
	 */
	public ShareTextShowModle(String clientId, String clientHead,
			String clientName, String shareTitle, String inputTime,
			String reviewNum, String browseNum, String praiseNum, String hasPraise) {
		super();
		this.clientId = clientId;
		this.clientHead = clientHead;
		this.clientName = clientName;
		this.shareTitle = shareTitle;
		this.inputTime = inputTime;
		this.reviewNum = reviewNum;
		this.browseNum = browseNum;
		this.praiseNum = praiseNum;
		this.hasPraise = hasPraise;
	}

	/**
	 * Only this constructor sets shopName and the coordinates, so a location cannot be given at
	 * construction without also passing the praise fields.
	 */
	public ShareTextShowModle(String clientId, String clientHead,
			String clientName, String shareTitle, String inputTime,
			String reviewNum, String browseNum, String praiseNum,
			String hasPraise, String shopName, String longitude, String latitude) {
		super();
		this.clientId = clientId;
		this.clientHead = clientHead;
		this.clientName = clientName;
		this.shareTitle = shareTitle;
		this.inputTime = inputTime;
		this.reviewNum = reviewNum;
		this.browseNum = browseNum;
		this.praiseNum = praiseNum;
		this.hasPraise = hasPraise;
		this.shopName = shopName;
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
