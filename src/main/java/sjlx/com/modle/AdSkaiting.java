/*
 * Read-only ad entry of image, url and id strings fixed by the constructor, whose argument order
 * is image, url, id.
 */
package sjlx.com.modle;

public class AdSkaiting {
	private String ad_img;
	private String ad_url;
	private String ad_id;
	public String getAd_img() {
		return ad_img;
	}
	public String getAd_url() {
		return ad_url;
	}
	public String getAd_id() {
		return ad_id;
	}
	public AdSkaiting(String ad_img, String ad_url, String ad_id) {
		super();
		this.ad_img = ad_img;
		this.ad_url = ad_url;
		this.ad_id = ad_id;
	}
}
