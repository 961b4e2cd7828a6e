/*
 * Read-only place entry of name, latitude, longitude, city and district strings. lat and lng stay
 * as text, with no parsing or range check, and the constructor takes lat before lng.
 */
package sjlx.com.modle;

public class PublicShareCityModle {
	private String name;
	private String lat;
	private String lng;
	private String city;
	private String district;
	public String getName() {
		return name;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getCity() {
		return city;
	}
	public String getDistrict() {
		return district;
	}
	public PublicShareCityModle(String name, String lat, String lng, String city, String district) {
		super();
		this.name = name;
		this.lat = lat;
		this.lng = lng;
		this.city = city;
		this.district = district;
	}
}
