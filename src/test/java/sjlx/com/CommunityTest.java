/*
 * Robolectric tests of MasterActivity's community pages against the in-process SjlxServer. They
 * cover tab switching, the camera that needs a login, the latest, following and nearby lists with
 * paging, refresh and empty states, and behaviour after failed loads or a closed page. Each test
 * logs in its own phone numbers and adds its posts through Posts.add, because the server store is
 * shared by every test. The nearby tests set a location with locate, and some of them strip posts
 * that have a place out of the store for a while.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SjlxServer;
import server.Store;

import sjlx.com.hepinglistview.WfOnListViewListener;

/** The community tab: its tabs and camera, and its pages of latest, followed and nearby posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	static {
		TestServer.start();
	}

	/**
	 * The Robolectric application, used for logins and for the userInfo preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * All three page fragments use the same masternear_listview id, so one helper serves each of
	 * them.
	 */
	private static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.masternear_listview);
	}

	@Test
	public void tabsSwitchPagesAndCameraAsksLoginFirst() throws Exception {
		MasterActivity m = Robolectric.setupActivity(MasterActivity.class);
		ViewPager pager = (ViewPager) m.findViewById(R.id.viewPager);
		m.findViewById(R.id.tab_huodong).performClick();
		assertEquals(1, pager.getCurrentItem());
		m.findViewById(R.id.tab_game).performClick();
		assertEquals(2, pager.getCurrentItem());
		m.findViewById(R.id.tab_app).performClick();
		assertEquals(0, pager.getCurrentItem());

		// A guest's camera tap opens login; after TestServer.login the same tap opens
		// PublicShareActivity instead.
		m.findViewById(R.id.img_right_camera_master).performClick();
		next(m, LoginActivity.class);
		TestServer.login(m, "13512340010");
		m.findViewById(R.id.img_right_camera_master).performClick();
		next(m, PublicShareActivity.class);
	}

	@Test
	public void latestListsNewestFourAPageWithRefreshAndMore() throws Exception {
		String me = TestServer.login(app, "13512340011");
		// Index 0 is unused so that ids[i] belongs to the post 最新i.
		String[] ids = new String[6];
		for (int i = 1; i <= 5; i++) {
			ids[i] = Posts.add(me, "最新" + i, "", "", 1);
		}
		MasterActivity m = Robolectric.setupActivity(MasterActivity.class);
		Fragment latest = Posts.page(m, 0);
		ListView list = list(latest);
		// Four posts come a page and two a row: 5 and 4 fill row 0, and 3 and 2 fill row 1.
		TestServer.waitFor(() -> rows(list) == 2);
		View row = row(list, 0);
		assertEquals("最新5", text(row, R.id.master_grid_item_comment));
		assertEquals("最新4", text(row, R.id.master_grid_item_comment_two));
		assertEquals("最新2", text(row(list, 1), R.id.master_grid_item_comment_two));
		((WfOnListViewListener) latest).onLoadMore();
		TestServer.waitFor(() -> rows(list) == 4);
		assertEquals("最新1", text(row(list, 2), R.id.master_grid_item_comment));
		((WfOnListViewListener) latest).onRefresh();
		TestServer.waitFor(() -> rows(list) == 2);

		row = row(list, 0);
		// masterlayout_one holds the row's first post, the newest one, ids[5]; the avatar opens
		// its author's page with the author's user id.
		row.findViewById(R.id.masterlayout_one).performClick();
		Intent open = next(m, ShareTextActivity.class);
		assertEquals(ids[5], open.getStringExtra("share_id"));
		row.findViewById(R.id.master_grid_item_usericon_img).performClick();
		open = next(m, PersonMasterActivity.class);
		assertEquals(me, open.getStringExtra("item_id"));
	}

	@Test
	public void followingAsksLoginThenListsOnlyFollowedUsersPosts() throws Exception {
		String star = TestServer.login(app, "13512340012");
		Posts.add(star, "关注的人发的", "", "", 1);
		Posts.add(TestServer.login(app, "13512340013"), "没关注的人发的", "", "", 1);
		// Clearing userInfo logs the app out, so the following page opens as a guest.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();

		MasterActivity m = Robolectric.setupActivity(MasterActivity.class);
		Fragment following = Posts.page(m, 1);
		ListView list = list(following);
		View login = following.getView().findViewById(R.id.masternear_nologin_img);
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		login.performClick();
		Intent ask = next(m, LoginActivity.class);
		assertEquals("master_attention", ask.getStringExtra("tag"));

		String me = TestServer.login(app, "13512340014");
		// me follows star on the server before the login result arrives, so the reload lists
		// star's post only.
		TestServer.post("share!updConcern.action", "clientConcern.client_id", star, "clientConcern.myClient_id", me);
		// Delivering the login result (code 7) makes the following page load the followed posts.
		shadowOf(m).receiveResult(ask, 7, new Intent());
		TestServer.waitFor(() -> rows(list) == 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = row(list, 0);
		assertEquals("关注的人发的", text(row, R.id.master_grid_item_comment));
		// With a single post the row's second slot is INVISIBLE, not GONE, so the row keeps its
		// layout.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.masterlayout_two).getVisibility());
	}

	@Test
	public void followingNobodyShowsFollowSomeonePicture() throws Exception {
		TestServer.login(app, "13512340015");
		MasterActivity m = Robolectric.setupActivity(MasterActivity.class);
		Fragment following = Posts.page(m, 1);
		View none = following.getView().findViewById(R.id.masternear_noattention_img);
		// Polls because the picture only appears after the server has answered.
		TestServer.waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(following).getVisibility());
	}

	@Test
	public void nearbyListsPostsWithPlaceNearestFirst() throws Exception {
		String me = TestServer.login(app, "13512340016");
		// Places are longitude,latitude: 100.0001,10.0001 lies about 11 m east and 11 m north of
		// the fix at (100, 10), which rounds to 16m.
		Posts.add(me, "就在这儿", "100.0001,10.0001", "路边摊", 1);
		Posts.add(me, "没有地方", "", "", 1);
		locate(100, 10);

		MasterActivity m = Robolectric.setupActivity(MasterActivity.class);
		ListView list = list(Posts.page(m, 2));
		TestServer.waitFor(() -> rows(list) > 0);
		View row = row(list, 0);
		assertEquals("就在这儿", text(row, R.id.master_grid_item_comment));
		assertEquals("16m", text(row, R.id.master_grid_item_distence));
		// The second slot holds a farther post, and that distance is shown in km.
		assertTrue(text(row, R.id.master_grid_item_distence_two).endsWith("km"));
		// Posts without a place must never appear in either slot of any row.
		for (int i = 0; i < rows(list); i++) {
			assertFalse("没有地方".equals(text(row(list, i), R.id.master_grid_item_comment))
					|| "没有地方".equals(text(row(list, i), R.id.master_grid_item_comment_two)));
		}
	}

	/** Runs the steps while no post has a place. */
	private static void withoutPlacedPosts(Runnable steps) {
		// The store is also used by the server thread, so both edits lock it. The finally block
		// puts every post back even when the steps fail, which keeps later tests' data intact.
		Store store = SjlxServer.store();
		List<Map<String, String>> all;
		synchronized (store) {
			all = new ArrayList<>(store.shares);
			// A share counts as placed when its location string is non-empty.
			store.shares.removeIf(sh -> !sh.get("location").isEmpty());
		}
		try {
			steps.run();
		} finally {
			synchronized (store) {
				store.shares.clear();
				store.shares.addAll(all);
			}
		}
	}

	@Test
	public void nearbyWithoutPlacedPostsSaysNone() throws Exception {
		withoutPlacedPosts(() -> {
			locate(116.4, 39.9);
			Robolectric.setupActivity(MasterActivity.class);
			// With no placed posts the page only shows the toast 附近没有.
			TestServer.waitFor(() -> "附近没有".equals(toast()));
		});
	}

	/** A row of posts is among the views the list shows. */
	private static boolean showsPosts(ListView list) {
		// Checks only child views that have been laid out, so this reflects what is on screen, not
		// the adapter's rows.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.master_grid_item_comment) != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void nearbyEmptiedByALaterFixShowsNoOldPosts() throws Exception {
		locate(116.4, 39.9);
		MasterActivity m = Robolectric.setupActivity(MasterActivity.class);
		Fragment near = Posts.page(m, 2);
		ListView list = list(near);
		TestServer.waitFor(() -> rows(list) > 0);
		// Robolectric does not lay out the list on its own; a 480 by 4000 pass turns the rows into
		// child views that showsPosts can find.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		assertTrue(showsPosts(list));
		withoutPlacedPosts(() -> {
			((WfOnListViewListener) near).onRefresh(); // a pull down locates again
			TestServer.waitFor(() -> "附近没有".equals(toast()));
			// Once the later fix finds nothing, the old rows must leave the screen.
			assertFalse(showsPosts(list));
		});
	}

	@Test
	public void nearbyClosedBeforeAnAnswerHeedsNoLaterFix() {
		locate(116.4, 39.9);
		ActivityController<MasterActivity> c = Robolectric.buildActivity(MasterActivity.class);
		// whileDown keeps the server unreachable during setup, so every request the nearby page
		// makes fails.
		whileDown(() -> {
			c.setup();
			long answered = System.currentTimeMillis() + 1000; // the failed answers are in by then
			TestServer.waitFor(() -> System.currentTimeMillis() > answered);
		});
		// After destroy, the page's fragment must no longer act on location fixes.
		c.pause().stop().destroy();
		locate(116.41, 39.91); // a fix that still reached the closed page's fragment would throw here
		long answered = System.currentTimeMillis() + 1000;
		TestServer.waitFor(() -> System.currentTimeMillis() > answered);
	}

	@Test
	public void aFailedLoadMoreStopsAndTheNextAsksTheSamePage() throws Exception {
		String star = TestServer.login(app, "13520200001");
		for (int i = 1; i <= 5; i++) {
			Posts.add(star, "关注" + i, "", "", 1);
		}
		String me = TestServer.login(app, "13520200002");
		TestServer.post("share!updConcern.action", "clientConcern.client_id", star, "clientConcern.myClient_id", me);
		// With four posts a page, the fifth newest post is the first one on page 2. For the
		// following list that post is 关注1, the oldest of star's five, because me follows only
		// star.
		String[] fifth = { TestServer.post("share!getShareList.action", "page", "2", "count", "4").getJSONObject("content")
				.getJSONArray("shareList").getJSONObject(0).getString("shareTitle"), "关注1" };
		MasterActivity m = Robolectric.setupActivity(MasterActivity.class);
		// On each page the first load gives two rows. failLoadMore makes the next load fail, and
		// tapping the load-more footer must then ask for page 2 again, whose first post fills row
		// 2.
		for (int p = 0; p < 2; p++) { // latest, following
			ListView list = list(Posts.page(m, p));
			TestServer.waitFor(() -> rows(list) == 2);
			failLoadMore(list);
			list.findViewById(R.id.load_more_view).performClick();
			TestServer.waitFor(() -> rows(list) > 2);
			assertEquals(fifth[p], text(row(list, 2), R.id.master_grid_item_comment));
		}
	}
}
