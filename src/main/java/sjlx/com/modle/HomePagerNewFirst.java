/*
 * Read-only entry pairing an image url with a list of HomePagerSecondMap items; the list is kept
 * by reference, not copied.
 */
package sjlx.com.modle;

import java.util.List;

public class HomePagerNewFirst {
	private String img_url;
	private List<HomePagerSecondMap> list;
	public String getImg_url() {
		return img_url;
	}
	public List<HomePagerSecondMap> getList() {
		return list;
	}
	public HomePagerNewFirst(String img_id, String img_url, List<HomePagerSecondMap> list) {
		super();
		this.img_url = img_url;
		this.list = list;
	}
}
