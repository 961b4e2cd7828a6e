/*
 * Carries one dish search hit as plain strings: name, description, id, image location, shop tag,
 * price, a collection value and distance, and optionally coordinates, extra info and a share
 * title. Four constructors take growing argument lists, each one a prefix of the next, so a caller
 * picks the longest one it has data for. Fields that a constructor does not take stay null until
 * their setter is called. No value is parsed or validated, so numeric fields such as price and
 * coordinates are stored exactly as received.
 */
package sjlx.com.modle;

public class SerachDetails {
	private String distance;
	private String dishes_name;//菜品名称
	private String dishes_title;//菜品描述
	private String item_id;//菜品的ID
	private String item_img;//菜品图的下载地址 
	private String shop_address_tag;//商家的标签
	private String dishes_price;// 菜的价格
	private String collection;
	/**
	 * Longitude and latitude are null when the eight-argument constructor is used, and every
	 * longer constructor sets both together.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Only the eleven- and twelve-argument constructors fill this field; otherwise it is null
	 * until setDishes_info is called.
	 */
	private String dishes_info;
	/**
	 * Set only by the twelve-argument constructor or its setter, and null otherwise.
	 */
	private String weixin_title;
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDishes_name() {
		return dishes_name;
	}
	public void setDishes_name(String dishes_name) {
		this.dishes_name = dishes_name;
	}
	public String getDishes_title() {
		return dishes_title;
	}
	public void setDishes_title(String dishes_title) {
		this.dishes_title = dishes_title;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getItem_img() {
		return item_img;
	}
	public void setItem_img(String item_img) {
		this.item_img = item_img;
	}
	public String getShop_address_tag() {
		return shop_address_tag;
	}
	public void setShop_address_tag(String shop_address_tag) {
		this.shop_address_tag = shop_address_tag;
	}
	public String getDishes_price() {
		return dishes_price;
	}
	public void setDishes_price(String dishes_price) {
		this.dishes_price = dishes_price;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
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
	public String getDishes_info() {
		return dishes_info;
	}
	public void setDishes_info(String dishes_info) {
		this.dishes_info = dishes_info;
	}
	public String getWeixin_title() {
		return weixin_title;
	}
	public void setWeixin_title(String weixin_title) {
		this.weixin_title = weixin_title;
	}
	/**
	 * Leaves longitude, latitude, dishes_info and weixin_title null; for example new
	 * SerachDetails(d, n, t, id, img, tag, p, c).getLatitude() returns null.
	 */
	public SerachDetails(String distance,
	String dishes_name, String dishes_title, String item_id,
	String item_img,  String shop_address_tag,
	String dishes_price,String collection) {
		super();
		this.distance=distance;
		this.dishes_name = dishes_name;
		this.dishes_title = dishes_title;
		this.item_id = item_id;
		this.item_img = item_img;	
		this.shop_address_tag = shop_address_tag;
		this.dishes_price = dishes_price;
		this.collection=collection;
	}
	/**
	 * Same as the eight-argument form plus both coordinates, which are kept as the given strings
	 * with no range checks.
	 */
	public SerachDetails(String distance,
	String dishes_name, String dishes_title, String item_id,
	String item_img,  String shop_address_tag,
	String dishes_price,String collection,String longitude,String latitude) {
		super();
		this.distance=distance;
		this.dishes_name = dishes_name;
		this.dishes_title = dishes_title;
		this.item_id = item_id;
		this.item_img = item_img;	
		this.shop_address_tag = shop_address_tag;
		this.dishes_price = dishes_price;
		this.collection=collection;
		this.longitude=longitude;
		this.latitude=latitude;
	}
	
	/**
	 * Adds dishes_info to the ten-argument form; weixin_title is still left null.
	 */
	public SerachDetails(String distance, String dishes_name,
			String dishes_title, String item_id, String item_img,
			String shop_address_tag, String dishes_price, String collection,
			String longitude, String latitude, String dishes_info) {
		super();
		this.distance = distance;
		this.dishes_name = dishes_name;
		this.dishes_title = dishes_title;
		this.item_id = item_id;
		this.item_img = item_img;
		this.shop_address_tag = shop_address_tag;
		this.dishes_price = dishes_price;
		this.collection = collection;
		this.longitude = longitude;
		this.latitude = latitude;
		this.dishes_info = dishes_info;
	}
	/**
	 * The only constructor that sets every field, taking them in the same order the fields are
	 * declared.
	 */
	public SerachDetails(String distance, String dishes_name,
			String dishes_title, String item_id, String item_img,
			String shop_address_tag, String dishes_price, String collection,
			String longitude, String latitude, String dishes_info,
			String weixin_title) {
		super();
		this.distance = distance;
		this.dishes_name = dishes_name;
		this.dishes_title = dishes_title;
		this.item_id = item_id;
		this.item_img = item_img;
		this.shop_address_tag = shop_address_tag;
		this.dishes_price = dishes_price;
		this.collection = collection;
		this.longitude = longitude;
		this.latitude = latitude;
		this.dishes_info = dishes_info;
		this.weixin_title = weixin_title;
	}
}
