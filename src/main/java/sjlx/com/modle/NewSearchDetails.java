/*
 * Holds one dish entry from a search result as five strings, all set together by the constructor
 * and readable or replaceable one at a time through the getters and setters.
 */
package sjlx.com.modle;

public class NewSearchDetails {
	private String dishesId;//菜品ID
	private String mainImg;//菜品图 
	private String dishesTitle;//菜品标题
	private String dishesTag;//菜品标签
	/**
	 * Kept as text exactly as given; no parsing or unit handling happens here.
	 */
	private String distance;
	public String getDishesId() {
		return dishesId;
	}
	public void setDishesId(String dishesId) {
		this.dishesId = dishesId;
	}
	public String getMainImg() {
		return mainImg;
	}
	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}
	public String getDishesTitle() {
		return dishesTitle;
	}
	public void setDishesTitle(String dishesTitle) {
		this.dishesTitle = dishesTitle;
	}
	public String getDishesTag() {
		return dishesTag;
	}
	public void setDishesTag(String dishesTag) {
		this.dishesTag = dishesTag;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * No argument is checked, so nulls or empty strings pass straight through to the getters.
	 */
	public NewSearchDetails(String dishesId, String mainImg,
			String dishesTitle, String dishesTag, String distance) {
		super();
		this.dishesId = dishesId;
		this.mainImg = mainImg;
		this.dishesTitle = dishesTitle;
		this.dishesTag = dishesTag;
		this.distance = distance;
	}
}
