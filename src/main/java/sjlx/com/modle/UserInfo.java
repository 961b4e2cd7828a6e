/*
 * Read-only pair of token and android_id strings; there are no setters, so a changed value needs a
 * new object.
 */
package sjlx.com.modle;

public class UserInfo {
	private String token;
	private String android_id;
	public String getToken() {
		return token;
	}
	public String getAndroid_id() {
		return android_id;
	}
	public UserInfo(String token, String android_id) {
		super();
		this.token = token;
		this.android_id = android_id;
	}
}
