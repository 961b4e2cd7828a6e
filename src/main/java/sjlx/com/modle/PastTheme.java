/*
 * Read-only pair of id and image strings, set only by the constructor.
 */
package sjlx.com.modle;

public class PastTheme {
	private String id;
	private String img;
	public String getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public PastTheme(String id, String img) {
		super();
		this.id = id;
		this.img = img;
	}
}
