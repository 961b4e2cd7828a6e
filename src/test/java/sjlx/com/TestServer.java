/*
 * Holds helpers the tests share, plus the one-time server start. start() launches
 * server.SjlxServer the first time it runs and publishes the server's base in system properties,
 * which later calls reuse. post and login talk to that server over HTTP. The rest wraps
 * Robolectric shadows to build activities, read the next started intent and the latest toast, type
 * into fields, read list rows and fake a location fix. waitFor lets tests see answers made on
 * background threads by idling the main looper between checks.
 */
package sjlx.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the replacement server once per test JVM and points the app at it; helpers the tests share. */
public final class TestServer {

	private TestServer() {
	}

	/**
	 * Synchronized and keyed on the sjlx.host property, so the server starts only once per JVM.
	 * Port 0 lets SjlxServer choose a port, and the port it returns forms the base. baidu.api gets
	 * the same base.
	 */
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
		// Each pass idles, checks, and only then compares the clock, so the last check always
		// comes after the 15 second deadline. It sleeps 20 ms between passes so background threads
		// can answer.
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
		// Joins the pairs in order as k1=v1&k2=v2, each URL-encoded as UTF-8. An odd count throws
		// on the missing value.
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
		// A status of 400 or above makes getInputStream throw, so only successful answers reach
		// the JSON parse.
		try (InputStream in = c.getInputStream()) {
			in.transferTo(buf);
		}
		return new JSONObject(buf.toString("UTF-8"));
	}

	/** Logs the phone in through the server, as LoginActivity does, and saves it as LoginActivity saves it; returns the id. */
	public static String login(Context context, String phone) throws Exception {
		// getConfirmation creates the user if the phone is new and stores a code, which codeFor
		// reads back for the login call.
		post("clientForApp!getConfirmation.action", "clientEntity.client_phone", phone, "clientEntity.token", "0",
				"clientEntity.phone_id", "test");
		String id = post("clientForApp!login.action", "clientEntity.client_phone", phone, "clientEntity.captcha",
				server.SjlxServer.codeFor(phone), "clientEntity.token", "0").getJSONObject("content").getString("clientId");
		// commit writes at once, so an activity built after this sees the phone and id.
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("USER_PHONE", phone)
				.putString("USER_ID", id).commit();
		return id;
	}

	/** The ids of the items the phone has collected, each followed by a space. */
	public static String collected(String phone) throws Exception {
		JSONArray items = post("itemsClient!getCollection.action", "clientEntity.client_phone", phone, "page", "1", "count", "100")
				.getJSONArray("itemsList");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < items.length(); i++) {
			// The space after each id lets a test look for one id followed by a space without
			// matching a longer id that starts with it.
			ids.append(items.getJSONObject(i).getString("item_id")).append(' ');
		}
		return ids.toString();
	}

	/** Opens the activity with these string extras (name, value, ...). */
	public static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Checks that the activity started c next and returns the intent. */
	public static Intent next(Activity a, Class<?> c) {
		// Reading removes the intent from Robolectric's record, so calls in a row check successive
		// starts.
		Intent i = shadowOf(a).getNextStartedActivity();
		Assert.assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	public static String toast() {
		// Null until some toast has been shown, which is what waiting for toast() != null relies
		// on.
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Taps the field, as a person would, and types the text. */
	public static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e); // Robolectric tracks the activity's focus apart from the views
		e.setText(text);
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// Unwraps the adapter ListView adds for headers and footers, so counts and row indexes
		// cover the data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Rows the list's own adapter has (0 before it has one). */
	public static int rows(ListView list) {
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	/** The view of row i, as the list shows it. */
	public static View row(ListView list, int i) {
		// Passing no view to recycle builds a fresh row on each call, so a caller must fetch the
		// row again to see later changes.
		return adapter(list).getView(i, null, list);
	}

	/** Taps row i of a list with a header (row i is position i + 1). */
	public static void tapRow(ListView list, int i) {
		// Assumes exactly one header: row 4 is tapped at position 5, and the position also serves
		// as the id.
		list.performItemClick(row(list, i), i + 1, i + 1);
	}

	/** Runs the steps while the server is out (every call fails), and brings it back whatever happens. */
	public static void whileDown(Runnable steps) {
		// The flag is static; the finally restores it even when a step or an assertion throws, so
		// later tests see the server up.
		server.SjlxServer.down = true;
		try {
			steps.run();
		} finally {
			server.SjlxServer.down = false;
		}
	}

	/** Taps the list's load-more footer while the server is down; the footer stops when the failure is in. */
	public static void failLoadMore(ListView l) {
		whileDown(() -> {
			l.findViewById(R.id.load_more_view).performClick();
			// The loading layout going back to GONE marks that the failed load has been handled.
			waitFor(() -> l.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		});
	}

	/** The drawable resource a view's background was made from. */
	public static int res(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** A picture file, as the gallery hands back. */
	public static Uri png() throws Exception {
		File png = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 40 by 30 bitmap written to a temp file; PNG ignores the quality of 100.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(png);
	}

	/** The device's location fix. */
	public static void locate(double lng, double lat) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(lng);
		here.setLatitude(lat);
		// Stamping the current time lets LocationClient.start pick this as the newest last known
		// fix.
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Enabling GPS before simulating makes the fix reach registered listeners and also makes
		// it the last known one.
		shadowOf(lm).simulateLocation(here);
	}
}
