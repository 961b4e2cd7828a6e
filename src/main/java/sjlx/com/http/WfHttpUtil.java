/*
 * Process-wide HTTP client. getInstance hands out one shared object; post turns WfRequestParams
 * into a URL-encoded form body, and get re-encodes a query string, both passing to request.
 * request calls onStart, runs the connection on a fixed pool of four daemon threads, then posts
 * onSuccess or onFailure followed by onFinish to the main looper.
 */
package sjlx.com.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步HTTP请求: requests run on a background pool, callbacks run on the UI thread.
 */
public class WfHttpUtil {

	private static WfHttpUtil instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "WfHttpUtil");
			// Daemon threads do not keep the JVM alive. At most four requests run at once; the
			// others queue.
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized WfHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new WfHttpUtil();
		}
		return instance;
	}

	public void post(String url, WfStringHttpResponseListener listener) {
		post(url, new WfRequestParams(), listener);
	}

	/** POST as application/x-www-form-urlencoded UTF-8; null values are sent empty. */
	public void post(String url, WfRequestParams params, WfStringHttpResponseListener listener) {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// URLEncoder turns spaces into '+': key q with value "a b&c" becomes q=a+b%26c.
			body.append(encode(e.getKey())).append('=').append(e.getValue() == null ? "" : encode(e.getValue()));
		}
		request(url, body.toString(), listener);
	}

	/** GET of a full URL; unencoded text in the query is encoded here, while '%' escapes are kept ('&' and '=' stay separators). */
	public void get(String fullUrl, WfStringHttpResponseListener listener) {
		int q = fullUrl.indexOf('?');
		if (q >= 0) {
			StringBuilder sb = new StringBuilder(fullUrl.substring(0, q + 1));
			// With returnDelims true, '&' and '=' come back as tokens and are copied as is. Other
			// tokens pass through Uri.encode with '%' allowed, so ?n=a b&x=%20 becomes
			// ?n=a%20b&x=%20. The part before '?' is left untouched.
			StringTokenizer st = new StringTokenizer(fullUrl.substring(q + 1), "&=", true);
			while (st.hasMoreTokens()) {
				String t = st.nextToken();
				sb.append(t.equals("&") || t.equals("=") ? t : Uri.encode(t, "%"));
			}
			fullUrl = sb.toString();
		}
		request(fullUrl, null, listener);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private void request(final String url, final String form, final WfStringHttpResponseListener listener) {
		// Bound to the main looper, so results reach the UI thread whichever thread made the call.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Runs synchronously on the calling thread, before the request is queued.
		listener.onStart();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				String content = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					if (form != null) {
						byte[] bytes = form.getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						// Fixed-length mode sends a Content-Length and streams the body without
						// buffering it whole.
						conn.setFixedLengthStreamingMode(bytes.length);
						OutputStream out = conn.getOutputStream();
						out.write(bytes);
						out.close();
					}
					code = conn.getResponseCode();
					// Codes 400 and up carry their body on the error stream, which may be null;
					// that gives null content.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					content = in == null ? null : read(in);
					conn.disconnect();
					// Any code but 200, including 201 and 304, ends in onFailure with the body: a
					// 404 gives onFailure(404, body, IOException("HTTP 404")). An exception keeps
					// the code reached so far, or 0 if none was reached.
					if (code != 200) {
						error = new IOException("HTTP " + code);
					}
				} catch (Exception e) {
					error = e;
				}
				final int statusCode = code;
				final String body = content;
				final Throwable failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							listener.onSuccess(statusCode, body);
						} else {
							listener.onFailure(statusCode, body, failure);
						}
						listener.onFinish();
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		// Bytes are decoded as UTF-8 whatever charset the response declares.
		return buf.toString("UTF-8");
	}
}
