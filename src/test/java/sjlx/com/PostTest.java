/*
 * Exercises publishing a post through PublicShareActivity and its place picker
 * PublicShareCityActivity, and calls HttpsPost directly once. Tests fill the form as a user would
 * and answer dialogs through ShadowAlertDialog. They hand camera and gallery results back with
 * receiveResult, then read what the server stored, down to the decoded width of each uploaded
 * photo. The failure paths cover unreadable pictures, a server that is down, blank text, an empty
 * place search and a server that accepts a connection but never answers.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import sjlx.com.clearedittext.ClearEditText;
import sjlx.com.httphp.HTTPConfig;
import sjlx.com.httphp.HTTPResult;
import sjlx.com.httphp.HttpsPost;

/** Publishing a post: text, restaurant name, place, photos. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
	static {
		// Starts the server once per class load, before any test runs.
		TestServer.start();
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void publishesTextPlaceAndPhotos() throws Exception {
		String me = TestServer.login(app, "13512340001");
		// Storage must be mounted, because shoot() writes the camera file into the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PublicShareActivity a = Robolectric.setupActivity(PublicShareActivity.class);
		((EditText) a.findViewById(R.id.public_share_edittext)).setText("胡同里的小面馆");
		// The restaurant-name dialog's view is a plain EditText; its positive button copies the
		// typed name to the form.
		a.findViewById(R.id.public_share_restaurant_name).performClick();
		AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(named).getView()).setText("老王面馆");
		named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work posted by the dialog before the form text is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("老王面馆", text(a, R.id.public_share_text_restaurant_name));

		// the place: typing lists matching places; picking one hands back its city, district, name and location
		a.findViewById(R.id.public_share_city_lin).performClick();
		// next() checks that the city screen was started and returns its intent. That same intent
		// is later passed to receiveResult, so the result matches the request.
		Intent pick = next(a, PublicShareCityActivity.class);
		PublicShareCityActivity city = Robolectric.buildActivity(PublicShareCityActivity.class, pick).setup().get();
		type(city, R.id.public_share_city_edittext, "前门");
		((ClearEditText) city.findViewById(R.id.public_share_city_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView places = (ListView) city.findViewById(R.id.public_share_city_listviewshow);
		// Results come back from the server asynchronously, so the test waits for rows.
		TestServer.waitFor(() -> rows(places) > 0);
		View first = row(places, 0);
		assertTrue(text(first, R.id.public_share_city_top).contains("前门"));
		// Picking a row must finish the city screen with result code 121 and an intent carrying
		// city, district, lng and lat.
		places.performItemClick(first, 0, 0);
		assertEquals(121, shadowOf(city).getResultCode());
		assertTrue(city.isFinishing());
		Intent place = shadowOf(city).getResultIntent();
		// Delivering the result to the publishing screen makes it show "city-district".
		shadowOf(a).receiveResult(pick, 121, place);
		assertEquals(place.getStringExtra("city") + "-" + place.getStringExtra("district"),
				text(a, R.id.public_share_show_city));

		// three photos from the camera (61, 62 and 63 wide), a long press removes the first, a fourth (64 wide) is added
		GridView photos = (GridView) a.findViewById(R.id.public_share_gridview);
		// Widths 61, 62 and 63 differ so that each upload can be identified later by its decoded
		// width.
		for (int i = 0; i < 3; i++) {
			shoot(a, photos, 61 + i);
		}
		assertEquals(3, photos.getAdapter().getCount());
		// A long press on position 0 asks to delete the 61-wide photo, and the positive button
		// confirms.
		photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定要删除", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Traced counts: three photos show as 3 cells with no add cell, deleting one gives 2
		// photos plus the add cell (3), and adding one gives 3 photos again (3). So a grid holding
		// three photos hides its add cell.
		assertEquals(3, photos.getAdapter().getCount()); // two photos and the add cell
		shoot(a, photos, 64);
		assertEquals(3, photos.getAdapter().getCount());

		// Publishing runs in the background; the screen finishes only when the upload succeeds.
		a.findViewById(R.id.public_share_public).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("上传成功", toast());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "PublicShareActivity".equals(i.getAction())));
		JSONObject post = Posts.newest();
		assertEquals("胡同里的小面馆", post.getString("shareTitle"));
		assertEquals(me, post.getJSONObject("clientInfo").getString("clientId"));
		// The list entry lacks shop, coordinates and image names, so the single post is fetched
		// for those.
		JSONObject one = TestServer.post("share!getOneShare.action", "clientShare.share_id", post.getString("shareId"))
				.getJSONObject("content");
		assertEquals("老王面馆", one.getString("shopName"));
		assertEquals(place.getStringExtra("lng"), one.getString("longitude"));
		assertEquals(place.getStringExtra("lat"), one.getString("latitude"));
		JSONArray sent = one.getJSONArray("shareImgArray");
		String widths = "";
		for (int i = 0; i < sent.length(); i++) {
			// uploads maps each stored image name to its bytes; decoding them gives the widths in
			// upload order.
			byte[] img = server.SjlxServer.store().uploads.get(sent.getString(i));
			widths += BitmapFactory.decodeByteArray(img, 0, img.length).getWidth() + " ";
		}
		assertEquals("62 63 64 ", widths); // the photos shown, each once
	}

	/** Taps the add cell, picks the camera and hands back a shot of that width. */
	private static void shoot(PublicShareActivity a, GridView photos, int width) throws Exception {
		// The camera result carries no data, so the screen must read this file; it has to be
		// written before the result is delivered.
		try (FileOutputStream shot = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "head.jpg"))) {
			Bitmap.createBitmap(width, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
		}
		// The add cell is the last position of the grid.
		int add = photos.getAdapter().getCount() - 1;
		photos.performItemClick(null, add, add);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.select_photo).performClick();
		// Hands back RESULT_OK with a null intent, as a camera writing to a file does.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	@Test
	public void unreadablePicturesAreNotAddedAndTheAddCellCannotBeDeleted() throws Exception {
		TestServer.login(app, "13512340003");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, a file that is no picture decodes to nothing
		PublicShareActivity a = Robolectric.setupActivity(PublicShareActivity.class);
		GridView photos = (GridView) a.findViewById(R.id.public_share_gridview);
		// After one shot, the photo is at position 0 and the add cell at position 1.
		shoot(a, photos, 61);
		photos.getOnItemLongClickListener().onItemLongClick(photos, null, 1, 1); // the add cell
		// If a delete question were asked, it would be the latest dialog and it would be showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no question to delete it

		// the camera leaves a file that is no picture
		Files.write(new File(Environment.getExternalStorageDirectory(), "head.jpg").toPath(), "no picture".getBytes());
		photos.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.select_photo).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(2, photos.getAdapter().getCount()); // one photo and the add cell

		// the gallery hands back a file that is no picture
		final File bad = File.createTempFile("pick", ".jpg");
		Uri picked = Uri.parse("content://gallery/picture/7");
		shadowOf(a.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return bad.getPath();
			}
		});
		photos.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.select_depot).performClick();
		// The gallery result carries the picked Uri as its data.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(2, photos.getAdapter().getCount());
	}

	@Test
	public void aFailedUploadSaysSoAndKeepsTheScreen() throws Exception {
		TestServer.login(app, "13512340004");
		PublicShareActivity a = Robolectric.setupActivity(PublicShareActivity.class);
		((EditText) a.findViewById(R.id.public_share_edittext)).setText("停电了");
		// whileDown runs the block while the server is unreachable; the click and the wait for the
		// failure toast both happen inside it.
		whileDown(() -> {
			a.findViewById(R.id.public_share_public).performClick();
			TestServer.waitFor(() -> "上传失败".equals(toast()));
		});
		// The progress dialog must be closed and the form kept open for another try.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aPlaceSearchSendsTheWholeTextAndANewSearchEmptiesTheList() {
		// The '&' in the name checks that the whole search text reaches the server as one value
		// and is not split as a form separator.
		server.SjlxServer.store().places.add(Map.of("name", "外滩&豫园小吃", "city", "上海市", "district", "黄浦区", "lat", "31.2401",
				"lng", "121.4901"));
		PublicShareCityActivity city = Robolectric.setupActivity(PublicShareCityActivity.class);
		ListView places = (ListView) city.findViewById(R.id.public_share_city_listviewshow);
		searchPlace(city, "外滩&豫园");
		// The adapter is only set once the first answer arrives, so the test waits for it.
		TestServer.waitFor(() -> places.getAdapter() != null);
		assertEquals(1, rows(places));
		assertEquals("外滩&豫园小吃", text(row(places, 0), R.id.public_share_city_top));
		searchPlace(city, ""); // the server refuses an empty text and the list gets no new rows
		// A refused search must still clear the old rows, or a stale place could be picked.
		assertEquals(0, places.getCount()); // no old row left to tap
	}

	private static void searchPlace(PublicShareCityActivity city, String text) {
		type(city, R.id.public_share_city_edittext, text);
		((ClearEditText) city.findViewById(R.id.public_share_city_edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void refusesPostWithoutText() throws Exception {
		TestServer.login(app, "13512340002");
		PublicShareActivity a = Robolectric.setupActivity(PublicShareActivity.class);
		((EditText) a.findViewById(R.id.public_share_edittext)).setText("   ");
		a.findViewById(R.id.public_share_public).performClick();
		assertEquals("请填写想说的一句话", toast());
		// No dialog at all means the upload was never started.
		assertNull(ShadowDialog.getLatestDialog()); // no upload started
		assertFalse(a.isFinishing());
	}

	/** A server that takes the upload and then never answers: the post ends as failed instead of waiting for ever. */
	@Test
	public void uploadToAServerThatStallsFails() throws Exception {
		// A backlog of 1 lets the connection be queued while accept() is never called, so the
		// request is sent but never answered.
		try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			HTTPConfig c = new HTTPConfig();
			c.setUrl("http://127.0.0.1:" + stalled.getLocalPort() + "/share!addShare.action");
			c.setParams(new HashMap<String, Object>());
			HTTPResult[] got = new HTTPResult[1];
			// The callback stores the result; the loop below idles the main looper, where the
			// callback is delivered, every 50 ms for up to 40 s.
			new HttpsPost(r -> got[0] = r).execute(c);
			for (long end = System.currentTimeMillis() + 40000; got[0] == null && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// If no result came within 40 s, got[0] is still null and this line fails the test;
			// otherwise the failure state must be 201.
			assertEquals(201, got[0].getState());
		}
	}
}
