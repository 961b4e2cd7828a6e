/*
 * Turns an HttpResponse body into text by reading all of it into memory, gunzipping only when the
 * first two bytes match the gzip magic.
 */
package sjlx.com.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 读取响应体: gunzipped when it is gzip, as UTF-8 text.
 */
public class GZip {

	public static String getJsonStringFromGZIP(HttpResponse response) throws IOException {
		byte[] data = EntityUtils.toByteArray(response.getEntity());
		// gzip data starts with 1f 8b, whether or not Content-Encoding says so
		if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			data = out.toByteArray();
		}
		return new String(data, "UTF-8");
	}
}
