/*
 * Creates test posts through the same HTTP endpoint the app uses, and reads them back. add()
 * writes a multipart/form-data body by hand: one part per form field, then one small binary part
 * per photo, named pic1 to picN. It posts the body to addShare and, once the server answers "200",
 * returns the id of the newest post. That assumes no other post arrives in between. page() reaches
 * a MasterActivity page fragment through its ViewPager adapter.
 */
package sjlx.com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Helpers of the community tests: posts made through the server, pages of MasterActivity. */
final class Posts {

	private Posts() {
	}

	/** Posts as the user (multipart, as the app does) with a place "lng,lat" or "", a shop and some photos; returns its id. */
	static String add(String user, String title, String location, String shop, int photos) throws Exception {
		// The boundary must not occur inside any field value or the server would split the body
		// there.
		String b = "----post";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The shop name is sent both as share_shopName and as share_place.
		String[] kv = { "clientEntity.client_id", user, "clientShare.share_title", title, "clientShare.shop_location",
				location, "clientShare.share_shopName", shop, "clientShare.share_place", shop };
		for (int i = 0; i < kv.length; i += 2) {
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n")
					.getBytes("UTF-8"));
		}
		for (int i = 1; i <= photos; i++) {
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"pic" + i + "\"; filename=\"photo0" + i
					+ ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			// The third byte is the photo index, so each photo of a post has different bytes.
			body.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xFF, (byte) 0xD9 });
			body.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary ends with "--", which marks the end of the multipart body.
		body.write(("--" + b + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start() + "/SjlxAppResources//share!addShare.action")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		try (InputStream in = c.getInputStream()) {
			// Any result other than "200" throws, so a test fails at its setup rather than later.
			if (!"200".equals(new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("result"))) {
				throw new AssertionError("post refused");
			}
		}
		return newest().getString("shareId");
	}

	/** The newest post of all. */
	static JSONObject newest() throws Exception {
		// Page 1 with count 1 of the share list holds only the most recent post.
		return TestServer.post("share!getShareList.action", "page", "1", "count", "1").getJSONObject("content")
				.getJSONArray("shareList").getJSONObject(0);
	}

	/** The fragment of page i of MasterActivity. */
	static Fragment page(MasterActivity m, int i) {
		return ((FragmentStatePagerAdapter) ((ViewPager) m.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
	}
}
