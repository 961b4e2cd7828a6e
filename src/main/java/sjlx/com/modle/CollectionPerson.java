/*
 * Plain holder for one dish entry as eleven string fields, each with a getter and setter. There is
 * no no-argument constructor; the four constructors fill a growing prefix of the fields (the first
 * 7, 9, 10 or all 11), and any field not passed stays null until its setter is called. No value is
 * parsed or checked, so prices and coordinates stay text exactly as given.
 */
package sjlx.com.modle;

public class CollectionPerson{
    private String dishes_name;
    private String dishes_title;
    private String item_id;
    private String item_img;
    private String shop_address_tag;
    /**
     * Price is text, so comparing it as a string orders "10" before "9" unless it is parsed first.
     */
    private String dishes_price;
    private String collection_tag;
    /**
     * Coordinates are kept as strings; a caller must parse them before any arithmetic, and a null
     * or non-numeric value fails there, not here.
     */
    private String longitude;
    private String latitude;
    private String dishes_info;
    private String weixin_title;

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

    public String getCollection_tag() {
        return collection_tag;
    }

    public void setCollection_tag(String collection_tag) {
        this.collection_tag = collection_tag;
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
     * Seven-value form: longitude, latitude, dishes_info and weixin_title stay null.
     */
    public CollectionPerson(String dishes_name, String dishes_title, String item_id, String item_img, String shop_address_tag, String dishes_price, String collection_tag) {
        this.dishes_name = dishes_name;
        this.dishes_title = dishes_title;
        this.item_id = item_id;
        this.item_img = item_img;
        this.shop_address_tag = shop_address_tag;
        this.dishes_price = dishes_price;
        this.collection_tag = collection_tag;
    }

    /**
     * Adds both coordinates; dishes_info and weixin_title stay null.
     */
    public CollectionPerson(String dishes_name, String dishes_title, String item_id, String item_img, String shop_address_tag, String dishes_price, String collection_tag, String longitude, String latitude) {
        this.dishes_name = dishes_name;
        this.dishes_title = dishes_title;
        this.item_id = item_id;
        this.item_img = item_img;
        this.shop_address_tag = shop_address_tag;
        this.dishes_price = dishes_price;
        this.collection_tag = collection_tag;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Adds dishes_info; only weixin_title stays null.
     */
    public CollectionPerson(String dishes_name, String dishes_title, String item_id, String item_img, String shop_address_tag, String dishes_price, String collection_tag, String longitude, String latitude, String dishes_info) {
        this.dishes_name = dishes_name;
        this.dishes_title = dishes_title;
        this.item_id = item_id;
        this.item_img = item_img;
        this.shop_address_tag = shop_address_tag;
        this.dishes_price = dishes_price;
        this.collection_tag = collection_tag;
        this.longitude = longitude;
        this.latitude = latitude;
        this.dishes_info = dishes_info;
    }

    /**
     * Sets every field. All parameters are Strings in field order, so two swapped arguments still
     * compile and store their values in the wrong fields.
     */
    public CollectionPerson(String dishes_name, String dishes_title, String item_id, String item_img, String shop_address_tag, String dishes_price, String collection_tag, String longitude, String latitude, String dishes_info, String weixin_title) {
        this.dishes_name = dishes_name;
        this.dishes_title = dishes_title;
        this.item_id = item_id;
        this.item_img = item_img;
        this.shop_address_tag = shop_address_tag;
        this.dishes_price = dishes_price;
        this.collection_tag = collection_tag;
        this.longitude = longitude;
        this.latitude = latitude;
        this.dishes_info = dishes_info;
        this.weixin_title = weixin_title;
    }
}
