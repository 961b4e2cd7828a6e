/*
 * Exercises the home screen's three-page pager: tab clicks, the header search and camera buttons,
 * and the lists on each page, which the test server fills. Static helpers reach a page's list
 * through the pager's fragments. They also replay finger drags to trigger pull-to-refresh and
 * load-more. The nearby tests call locate before building the screen, and the paging tests count
 * rows after each drag to follow the load-more steps.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static {
		TestServer.start();
	}

	private FirstShowInsideNewActivity home() {
		return Robolectric.setupActivity(FirstShowInsideNewActivity.class);
	}

	@Test
	public void tabsSwitchPagesAndTheLineFollows() {
		FirstShowInsideNewActivity a = home();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		// Each entry holds a tab view id, the pager index it must select and the colour resource
		// that the tab text and the indicator line must take; the last entry returns to page 0.
		int[][] tabs = { { R.id.tab_huodong, 1, R.color.purse }, { R.id.tab_game, 2, R.color.orange_red },
				{ R.id.tab_app, 0, R.color.green } };
		for (int[] t : tabs) {
			a.findViewById(t[0]).performClick();
			// Runs the work the click posted to the main looper, so the page change and colour
			// updates are applied before the asserts.
			shadowOf(Looper.getMainLooper()).idle();
			int colour = a.getResources().getColor(t[2]);
			assertEquals(t[1], pager.getCurrentItem());
			assertEquals(colour, ((TextView) a.findViewById(t[0])).getCurrentTextColor());
			// The line's background must be a ColorDrawable, or this cast throws.
			assertEquals(colour, ((ColorDrawable) a.findViewById(R.id.line).getBackground()).getColor());
		}
	}

	@Test
	public void searchOpensTheSearchScreen() {
		FirstShowInsideNewActivity a = home();
		a.findViewById(R.id.img_right_search).performClick();
		next(a, SearchNewActivity.class);
	}

	@Test
	public void cameraAsksAGuestToLogIn() {
		FirstShowInsideNewActivity a = home();
		a.findViewById(R.id.img_right_camera).performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("camera", started.intent.getStringExtra("tag"));
		assertEquals(1124, started.requestCode);
	}

	@Test
	public void cameraOpensPostingWhenLoggedIn() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000000");
		FirstShowInsideNewActivity a = home();
		a.findViewById(R.id.img_right_camera).performClick();
		next(a, PublicShareActivity.class);
	}

	/** The list of home page i (0 nearby, 1 diary picks, 2 fine food). */
	@SuppressWarnings("unchecked")
	static <T extends View> T list(FirstShowInsideNewActivity a, int page, int id) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		// getItem must hand back the fragment already on screen; a newly made fragment has no view
		// yet, so getView() would be null here.
		return (T) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
	}

	/** A finger drag over the list from fromY to toY. */
	static void drag(View v, float fromY, float toY) {
		// All events share the down time t; the moves come at t+10 through t+100 and the up at
		// t+110.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves split the path evenly at a fixed x of 50; from 400 to 10 the y steps by
			// 39: 361, 322, ... 10.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, toY, 0));
		// Lets the list handle the gesture's posted work before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list up until it asks for more rows or has no more to show. */
	static void scrollToEnd(ListView lv) {
		int before = rows(lv);
		// Stops once the row count changes or after ten drags; it asserts nothing, so callers wait
		// for the count they expect.
		for (int i = 0; i < 10 && rows(lv) == before; i++) {
			// A drag from near the bottom to near the top moves the content toward the list's end.
			drag(lv, lv.getHeight() - 10, 10);
			SystemClock.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void nearbyListsTheNearestDishesFirstAndOpensOne() {
		// A point that puts the first nearby dish 0m away and the second 1.7km away, as the
		// asserts below expect.
		locate(116.3975, 39.8990);
		FirstShowInsideNewActivity a = home();
		ListView lv = list(a, 0, R.id.secondshow_listview);
		TestServer.waitFor(() -> rows(lv) > 0);
		assertEquals("京城第一烤鸭", text(row(lv, 0), R.id.search_item_new_title));
		assertEquals("0m", text(row(lv, 0), R.id.search_item_new_distence));
		assertEquals("1.7km", text(row(lv, 1), R.id.search_item_new_distence));
		assertEquals(View.GONE, list(a, 0, R.id.no_neraby_img).getVisibility());
		tapRow(lv, 1);
		assertEquals("d12", next(a, DiarySelectDetailsActivity.class).getStringExtra("item_id"));
	}

	@Test
	public void nearbyShowsItsEmptyPictureWhenNothingIsNear() {
		// A point with no dish near it in the server data, so the nearby page gets no rows and
		// shows its empty picture.
		locate(121.47, 31.23);
		FirstShowInsideNewActivity a = home();
		View empty = list(a, 0, R.id.no_neraby_img);
		TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, rows((ListView) list(a, 0, R.id.secondshow_listview)));
	}

	@Test
	public void diaryPicksPageThroughAllDishesAndOpenThem() {
		FirstShowInsideNewActivity a = home();
		a.findViewById(R.id.tab_huodong).performClick();
		ListView lv = list(a, 1, R.id.wfPullListView);
		TestServer.waitFor(() -> rows(lv) == 3);
		for (int n = 6; n <= 12; n += 3) {
			// n is copied because the lambda may only capture an effectively final variable.
			int expected = n;
			scrollToEnd(lv);
			// Pages come three rows at a time, so the loop expects 6, 9 and then 12 rows.
			TestServer.waitFor(() -> rows(lv) == expected);
		}
		assertEquals("芝麻烧饼", text(row(lv, 11), R.id.dairyselect_item_title));
		scrollToEnd(lv);
		SystemClock.sleep(500);
		TestServer.waitFor(() -> true);
		// At 12 rows every dish is shown; the extra scroll, the sleep and the always-true wait
		// give any further load the chance to land before the count is checked.
		assertEquals(12, rows(lv));
		for (int i = 0; i < 10 && rows(lv) != 3; i++) { // back up to the top, then pull down
			drag(lv, 10, 400);
			SystemClock.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Pulling down reloads from the first page, so only its three rows remain.
		assertEquals(3, rows(lv));
		tapRow(lv, 1);
		assertEquals("402880b7510e5c8001510f1496f50013", next(a, DiarySelectDetailsActivity.class).getStringExtra("item_id"));
		// The author icon inside a row opens that author's profile, not the dish.
		row(lv, 1).findViewById(R.id.dairyselect_item_usericon123).performClick();
		assertEquals("u2", next(a, PersonMasterActivity.class).getStringExtra("item_id"));
	}

	@Test
	public void fineFoodListsOnlyFineDishes() {
		FirstShowInsideNewActivity a = home();
		a.findViewById(R.id.tab_game).performClick();
		ListView lv = list(a, 2, R.id.beautiful_listview);
		TestServer.waitFor(() -> rows(lv) == 3);
		scrollToEnd(lv);
		// Only five fine dishes exist, so the second page adds just two rows.
		TestServer.waitFor(() -> rows(lv) == 5);
		String[] fine = { "京城第一烤鸭", "宫廷豌豆黄", "糖醋鲤鱼", "麻辣小龙虾", "酱爆鸡丁" };
		for (int i = 0; i < 5; i++) {
			assertEquals(fine[i], text(row(lv, i), R.id.dairyselect_item_title));
		}
		tapRow(lv, 4);
		assertEquals("d10", shadowOf(a).getNextStartedActivity().getStringExtra("item_id"));
	}

	@Test
	public void aFailedLoadMoreStopsAndTheNextAsksTheSamePage() throws Exception {
		FirstShowInsideNewActivity a = home();
		int[][] pages = { { 1, R.id.wfPullListView }, { 2, R.id.beautiful_listview } }; // diary picks, fine food
		String[] type = { "", "1" };
		for (int p = 0; p < 2; p++) {
			// Fetches page 2 with three rows per page straight from the server; dishesType is
			// empty for diary picks and 1 for fine food, so fourth is the title that row 3 must
			// show.
			String fourth = TestServer.post("dishesForApp!getDishesList.action", "count", "3", "page", "2", "dishesType", type[p])
					.getJSONObject("content").getJSONArray("dishesList").getJSONObject(0).getString("dishesTitle");
			ListView lv = list(a, pages[p][0], pages[p][1]);
			TestServer.waitFor(() -> rows(lv) == 3);
			failLoadMore(lv);
			lv.findViewById(R.id.load_more_view).performClick();
			// After one failed load-more, a tap on the footer must ask for page 2 again; asking
			// for a later page would put a different title in row 3.
			TestServer.waitFor(() -> rows(lv) > 3);
			assertEquals(fourth, text(row(lv, 3), R.id.dairyselect_item_title));
		}
	}
}
