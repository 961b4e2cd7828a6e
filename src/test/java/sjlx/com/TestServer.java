package sjlx.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Starts the replacement server once per test JVM and points the app at it; helpers for waiting and logging in. */
public final class TestServer {

	private TestServer() {
	}

	public static synchronized String start() {
		if (System.getProperty("sjlx.host") == null) {
			String base = "http://127.0.0.1:" + server.SjlxServer.start(0);
			System.setProperty("sjlx.host", base);
			System.setProperty("baidu.api", base);
		}
		return System.getProperty("sjlx.host");
	}

	/** Idles the main looper until the condition holds (answers arrive on background threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Posts a form to an app-server call, e.g. post("clientForApp!login.action", "k", "v"), and returns the JSON. */
	public static JSONObject post(String action, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(start() + "/SjlxServer//" + action).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(buf);
		}
		return new JSONObject(buf.toString("UTF-8"));
	}

	/** Logs the phone in through the server, as LoginActivity does, and saves it as LoginActivity saves it; returns the id. */
	public static String login(Context context, String phone) throws Exception {
		post("clientForApp!getConfirmation.action", "clientEntity.client_phone", phone, "clientEntity.token", "0",
				"clientEntity.phone_id", "test");
		String id = post("clientForApp!login.action", "clientEntity.client_phone", phone, "clientEntity.captcha",
				server.SjlxServer.codeFor(phone), "clientEntity.token", "0").getJSONObject("content").getString("clientId");
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("USER_PHONE", phone)
				.putString("USER_ID", id).commit();
		return id;
	}
}
