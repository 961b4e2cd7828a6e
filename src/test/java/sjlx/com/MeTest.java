/*
 * Tests the profile screen logged out and logged in. Logged out, each entry leads to login with a
 * tag naming it. Logged in, the fields must match the test server's store, and each entry opens
 * its own screen. Quitting goes through a confirm dialog, and support is dialled after a confirm.
 * openLoggedIn waits for the server's nickname before returning, so later asserts see loaded data.
 * showsServerImage decides from the image loader's memory cache and the drawable's resource id
 * whether the avatar is the server's picture.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sjlx.com.serverl_sjlx.Serverl_SJLX;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
	static {
		TestServer.start();
	}

	private static long count(List<Map<String, String>> rows, String col, String value) {
		// Counts the rows whose column equals value; the tests use it to work out the follow, fan
		// and share numbers the screen must show.
		return rows.stream().filter(r -> value.equals(r.get(col))).count();
	}

	/** Waits until the page shows the name the server holds for the user. */
	static FiveShowActivity openLoggedIn(String phone) throws Exception {
		// login returns the user id, which is used to find the server's record for the name check.
		final String id = TestServer.login(RuntimeEnvironment.getApplication(), phone);
		final FiveShowActivity a = Robolectric.buildActivity(FiveShowActivity.class).setup().get();
		final Map<String, String> user = server.SjlxServer.store().users.stream().filter(u -> id.equals(u.get("id")))
				.findFirst().get();
		// The nickname arrives from the server after setup, so the wait ends only once it matches
		// the stored name.
		TestServer.waitFor(() -> user.get("name").equals(text(a, R.id.five_nickname_show)));
		return a;
	}

	/**
	 * True once the image loader has loaded the server's picture at this path and the view shows a loaded picture,
	 * not a resource (layout default or placeholder). The loader's pending-task mark is no sign of this: a picture
	 * shown from its memory cache leaves that mark set.
	 */
	static boolean showsServerImage(ImageView view, String path) {
		// All three must hold: a cached bitmap for the full URI built from BASE3 and the path, a
		// drawable on the view, and a resource id of -1, which Robolectric reports for drawables
		// not made from a resource.
		return !MemoryCacheUtil.findCachedBitmapsForImageUri(Serverl_SJLX.BASE3 + path,
				ImageLoader.getInstance().getMemoryCache()).isEmpty()
				&& view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
	}

	@Test
	public void loggedOutTheEntriesLeadToLogin() {
		FiveShowActivity a = Robolectric.buildActivity(FiveShowActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.five_nologin_img).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.five_ll_top).getVisibility());
		assertEquals("登录", text(a, R.id.five_loginorquit));
		int[] entries = { R.id.five_nologin_img, R.id.five_ll_feedback, R.id.five_ll_recommend_dishes, R.id.five_ll_quit };
		// Tags pair with entries by index; each click must start LoginActivity carrying the tag of
		// the entry that was clicked.
		String[] tags = { "five_nologin", "feedback", "order_view", "wegologin" };
		for (int i = 0; i < entries.length; i++) {
			a.findViewById(entries[i]).performClick();
			assertEquals(tags[i], next(a, LoginActivity.class).getStringExtra("tag"));
		}
	}

	@Test
	public void loggingInFromThePictureShowsTheProfile() {
		FiveShowActivity a = Robolectric.buildActivity(FiveShowActivity.class).setup().get();
		a.findViewById(R.id.five_nologin_img).performClick();
		// The intent is kept so the login's result can be delivered back as the answer to this
		// same request.
		Intent toLogin = shadowOf(a).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		LoginTest.getCode(login, "13700000002");
		type(login, R.id.login_edit_shortmessagecode, server.SjlxServer.codeFor("13700000002"));
		login.findViewById(R.id.login_but_sure).performClick();
		TestServer.waitFor(() -> login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity()); // the caller gets the result, no main screen
		// Hands the login's result code and data back to the profile screen, which then switches
		// to its logged-in layout.
		shadowOf(a).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(View.VISIBLE, a.findViewById(R.id.five_ll_top).getVisibility());
		assertEquals("退出", text(a, R.id.five_loginorquit));
		TestServer.waitFor(() -> "老饕张三".equals(text(a, R.id.five_nickname_show)));
	}

	@Test
	public void loggedInShowsTheProfileAndOpensEachEntry() throws Exception {
		FiveShowActivity a = openLoggedIn("13800000000");
		// The test takes the store's first user as this phone's account; the counts below look up
		// its id as u1.
		Map<String, String> u1 = server.SjlxServer.store().users.get(0);
		assertEquals(u1.get("introduce"), text(a, R.id.five_introduction_show));
		assertEquals(R.drawable.five_male,
				shadowOf(((ImageView) a.findViewById(R.id.five_sex_maleorfemale)).getDrawable()).getCreatedFromResId());
		// The expected numbers come from the store: follows where u1 is the follower, follows
		// where u1 is followed, and shares written by u1, each shown as decimal text.
		assertEquals("" + count(server.SjlxServer.store().follows, "follower", "u1"), text(a, R.id.text_five_payattention));
		assertEquals("" + count(server.SjlxServer.store().follows, "followed", "u1"), text(a, R.id.text_five_fans));
		assertEquals("" + count(server.SjlxServer.store().shares, "author", "u1"), text(a, R.id.text_five_share));
		final ImageView avatar = (ImageView) a.findViewById(R.id.five_circleImageView);
		// The avatar loads asynchronously, so the wait ends only when the view shows u1's head
		// picture from the server.
		TestServer.waitFor(() -> showsServerImage(avatar, u1.get("head")));
		assertEquals("退出", text(a, R.id.five_loginorquit));

		int[] entries = { R.id.five_ll_myinfo, R.id.five_ll_my_news, R.id.five_ll_my_collection, R.id.five_ll_feedback,
				R.id.five_ll_recommend_dishes, R.id.vip_col_sign_col };
		Class<?>[] screens = { MyInfoActivity.class, FiveMyNewsActivity.class, FiveMyPublicActivity.class,
				FeedbackActivity.class, OrderViewActivity.class, FiveCollectionActivity.class };
		// Screens pair with entries by index; a logged-in user reaches each screen directly,
		// without login.
		for (int i = 0; i < entries.length; i++) {
			a.findViewById(entries[i]).performClick();
			next(a, screens[i]);
		}
	}

	@Test
	public void quitAsksThenClearsTheLogin() throws Exception {
		FiveShowActivity a = openLoggedIn("13900000001");
		a.findViewById(R.id.five_ll_quit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出该应用程序？", shadowOf(dialog).getTitle().toString());
		// Cancel must keep the login, so the user id is still saved.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.getSharedPreferences("userInfo", 0).getString("USER_ID", "").isEmpty());

		a.findViewById(R.id.five_ll_quit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming clears every key in userInfo, not only the user id.
		assertTrue(a.getSharedPreferences("userInfo", 0).getAll().isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.five_nologin_img).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.five_ll_top).getVisibility());
		assertEquals("登录", text(a, R.id.five_loginorquit));
	}

	@Test
	public void contactAsksThenDials() {
		FiveShowActivity a = Robolectric.buildActivity(FiveShowActivity.class).setup().get();
		a.findViewById(R.id.five_ll_contact_customer).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打客服电话010-55550123", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		// ACTION_CALL places the call directly, with no dialer step in between.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55550123", call.getDataString());
	}
}
