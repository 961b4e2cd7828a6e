/*
 * Robolectric tests of the dish page and its photo viewer against the local server. They check the
 * fields shown, the photo pagers and their dots, collecting, commenting through the popup,
 * sharing, dialing, the map, and which page owns the loading dialog. BASE holds the server base
 * URL that TestServer.start returns; the same call starts the server once for the class. DUCK is
 * the dish whose fields most of the tests check. The helpers wait until a page has loaded, find
 * the pager's visible page, and replay a finger swipe.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DishTest {
	static final String DUCK = "402880b751cd51710151cd54293a0000";
	static final String BASE = TestServer.start();

	/**
	 * Waits for the phone number and the comment prompt, which are filled from separate server
	 * answers, so every check runs on a fully loaded page.
	 */
	static DiarySelectDetailsActivity dish(String id) {
		DiarySelectDetailsActivity a = open(DiarySelectDetailsActivity.class, "item_id", id);
		TestServer.waitFor(() -> text(a, R.id.diary_select_details_dishesPhone).length() > 0
				&& text(a, R.id.diary_select_details_show_text).length() > 0);
		return a;
	}

	/** The photo of the pager that shows on screen. */
	static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A ViewPager lays item i out at left i × width: with item 1 current and a width of
			// 480, the shown child starts at 480. Child order need not follow item order, so the
			// left edge decides.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** A finger swipe from right to left over the pager. */
	static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float w = v.getWidth();
		// The finger goes down 10 px from the right edge and moves in ten equal steps, 10 ms
		// apart, to 10 px from the left edge; with a width of 480 each step is 46 px.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 50, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - (w - 20) * i / 10, 50, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, 50, 0));
		// the pager settles as frames are drawn, which Robolectric does not do by itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Advances the pager's pending scroll, which drawn frames would normally drive, then runs
		// whatever that posts.
		v.computeScroll();
		v.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dishPageShowsTheDish() throws Exception {
		DiarySelectDetailsActivity a = dish(DUCK);
		assertEquals("京城第一烤鸭", a.getTitle().toString());
		assertEquals("美食家小王", text(a, R.id.diary_select_details_username));
		assertEquals("北京烤鸭", text(a, R.id.diary_select_details_dishesName));
		assertEquals("前门烤鸭店", text(a, R.id.diary_select_details_dishesShopName));
		assertEquals("10:00-22:00", text(a, R.id.diary_select_details_openingHours));
		assertEquals("北京市东城区前门大街30号", text(a, R.id.diary_select_details_dishesAddress));
		// Three dish photos give three dots, with the first green as the selected one; the
		// environment pager has two photos and two dots.
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.tipBox);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.point_cycle_green, res(dots.getChildAt(0)));
		assertEquals(R.drawable.point_cycle_grey, res(dots.getChildAt(1)));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.tipBox_two)).getChildCount());
		assertEquals(2, ((ViewPager) a.findViewById(R.id.iv_baby_two)).getAdapter().getCount());
		// Both web views load a page from the server's resources with an html query value.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.diary_select_details_dishes_webview)).getLastLoadedUrl()
				.startsWith(BASE + "/SjlxResources/page/detail1.html?html="));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.diary_select_details_environment_webview)).getLastLoadedUrl()
				.startsWith(BASE + "/SjlxResources/page/env.html?html="));
		assertEquals("查看更多", text(a, R.id.diary_select_details_show_text));
		ListView preview = (ListView) a.findViewById(R.id.diary_select_details_listview);
		// The newest comment is read from the server itself, so the check holds whatever other
		// tests have posted on DUCK.
		String newest = TestServer.post("dishesForApp!getDishesReview.action", "itemDishes.item_dishes_id", DUCK, "page", "1",
				"count", "1").getJSONArray("content").getJSONObject(0).getString("content");
		assertEquals(newest, text(row(preview, 0), R.id.comment_user_item_comment));
		a.findViewById(R.id.diary_select_details_rel_more).performClick();
		assertEquals(DUCK, next(a, AllCommentActivity.class).getStringExtra("item_id"));
	}

	@Test
	public void aDishWithoutCommentsAsksForOne() {
		// d09 has no comments, so the prompt reads 快去评论 instead of 查看更多.
		assertEquals("快去评论", text(dish("d09"), R.id.diary_select_details_show_text));
	}

	@Test
	public void swipingAndTappingAPhotoOpensItInThePhotoViewer() {
		DiarySelectDetailsActivity a = dish(DUCK);
		ViewPager pager = (ViewPager) a.findViewById(R.id.iv_baby);
		swipeLeft(pager);
		// After one swipe the dots follow, and tapping the shown photo opens the viewer at index 1
		// with the full list of photo paths.
		assertEquals(1, pager.getCurrentItem());
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.tipBox);
		assertEquals(R.drawable.point_cycle_grey, res(dots.getChildAt(0)));
		assertEquals(R.drawable.point_cycle_green, res(dots.getChildAt(1)));
		shownPage(pager).performClick();
		Intent photos = next(a, ShowDishessActivity.class);
		assertEquals(1, photos.getIntExtra("index", -1));
		assertEquals("img/dish2.png", photos.getStringArrayExtra("imagurls")[1]);
	}

	@Test
	public void loveCollectsAndUncollectsTheDish() throws Exception {
		// Collecting needs a login; collected reads that user's collected dishes on the server
		// side.
		TestServer.login(RuntimeEnvironment.getApplication(), "13600000003");
		DiarySelectDetailsActivity a = dish("d04");
		TextView love = (TextView) a.findViewById(R.id.love_comment_share_love);
		love.performClick();
		// The icon only changes after the server answers, hence the polling.
		TestServer.waitFor(() -> icon(love) == R.drawable.mylove_press);
		assertTrue(collected("13600000003").contains("d04"));
		love.performClick();
		TestServer.waitFor(() -> icon(love) == R.drawable.mylove_status);
		assertFalse(collected("13600000003").contains("d04"));
	}

	@Test
	public void loveDoesNothingForAGuest() {
		DiarySelectDetailsActivity a = dish("d04");
		TextView love = (TextView) a.findViewById(R.id.love_comment_share_love);
		Drawable before = love.getCompoundDrawables()[1];
		love.performClick();
		// The sleep gives any request time to finish, and the trivial waitFor then runs what it
		// posted, so a late change would show up in the check.
		SystemClock.sleep(500);
		TestServer.waitFor(() -> true);
		// Compares identity: the very same drawable object must still be set.
		assertTrue(before == love.getCompoundDrawables()[1]);
	}

	static int icon(TextView love) {
		// Index 1 of the compound drawables is the top one, and its resource id tells which icon
		// is set.
		Drawable top = love.getCompoundDrawables()[1];
		return shadowOf(top).getCreatedFromResId();
	}

	@Test
	public void theCommentPopupPostsACommentThatShowsInThePreview() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13900000001");
		DiarySelectDetailsActivity a = dish("d03");
		a.findViewById(R.id.love_comment_share_comment).performClick();
		// The popup is not part of the activity's view tree, so it is taken from the shadow
		// application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.edit_demo)).setText("涮肉配麻酱");
		popup.getContentView().findViewById(R.id.button4).performClick();
		TestServer.waitFor(() -> "发表成功".equals(toast()));
		assertFalse(popup.isShowing());
		ListView preview = (ListView) a.findViewById(R.id.diary_select_details_listview);
		// d03 already has one comment, so the preview shows two rows with the new comment first.
		TestServer.waitFor(() -> rows(preview) == 2);
		View first = row(preview, 0);
		assertEquals("涮肉配麻酱", text(first, R.id.comment_user_item_comment));
		assertEquals("吃货阿丽", text(first, R.id.comment_user_item_nickname));
	}

	@Test
	public void anEmptyPopupCommentIsRefusedAndThePopupStays() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13900000001");
		DiarySelectDetailsActivity a = dish("d03");
		a.findViewById(R.id.love_comment_share_comment).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.button4).performClick();
		// A blank comment neither closes the popup nor shows a toast, even after time for a
		// request.
		SystemClock.sleep(500);
		TestServer.waitFor(() -> true);
		assertTrue(popup.isShowing());
		assertNull(toast());
	}

	@Test
	public void shareHandsTheDishToTheShareChooser() {
		DiarySelectDetailsActivity a = dish(DUCK);
		a.findViewById(R.id.diary_select_details_sharetoweixin).performClick();
		// Sharing starts a chooser that wraps an ACTION_SEND intent; its text is the dish's line
		// followed by the server's wechat page.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("京城第一烤鸭", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("来前门吃烤鸭 " + BASE + "/SjlxResources/page/wechat.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void thePhoneAsksThenDials() {
		DiarySelectDetailsActivity a = dish(DUCK);
		a.findViewById(R.id.ll_diary_select_details_dishesPhone).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打电话010-65112418", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's click is handled through the main looper, so the looper is idled before
		// checking what was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.ll_diary_select_details_dishesPhone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65112418", call.getDataString());
	}

	@Test
	public void theMapShowsThePlaceOfTheDish() {
		DiarySelectDetailsActivity a = dish(DUCK);
		a.findViewById(R.id.diary_select_details_map_img).performClick();
		// The map activity is built from the intent the dish page started, so it receives the
		// dish's coordinates, which the map view's text reports.
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, next(a, BaiduMapActivity.class)).setup().get();
		String place = text(map, R.id.bmapView);
		assertTrue(place, place.contains("116.3975") && place.contains("39.8990"));
		map.findViewById(R.id.baidumap_img_back).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void photoViewerOpensAtThePhotoAndSwipesWithTheDots() {
		// The viewer gets its photo paths and start index straight from the intent, with no dish
		// page involved.
		ShowDishessActivity a = Robolectric.buildActivity(ShowDishessActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShowDishessActivity.class)
						.putExtra("imagurls", new String[] { "img/dish1.png", "img/dish2.png", "img/dish3.png" })
						.putExtra("index", 1)).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.images);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.tipBox);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.point_cycle_green, res(dots.getChildAt(1)));
		assertEquals(R.drawable.point_cycle_grey, res(dots.getChildAt(0)));
		swipeLeft(pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.point_cycle_grey, res(dots.getChildAt(1)));
		assertEquals(R.drawable.point_cycle_green, res(dots.getChildAt(2)));
		swipeLeft(pager); // past the last photo: back to the first
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.point_cycle_green, res(dots.getChildAt(0)));
		a.findViewById(R.id.show_dishess_image_back).performClick();
		assertTrue(a.isFinishing());
	}

	/** A dish page is closed and another opened: its loading dialog shows over the new page, not the closed one. */
	@Test
	public void loadingDialogShowsOverTheDishOpenedNext() {
		// The first page has finished loading before it is closed, so any late work of its own
		// cannot be what shows the dialog.
		dish(DUCK).finish();
		DiarySelectDetailsActivity next = open(DiarySelectDetailsActivity.class, "item_id", DUCK);
		Dialog shown = ShadowDialog.getLatestDialog();
		// The dialog's context may wrap the activity, so its base context is compared with the new
		// page.
		assertSame(next, ((ContextWrapper) shown.getContext()).getBaseContext());
	}
}
