/*
 * Opens older screens directly and checks them against the test server's fixtures: the item feed
 * with its ad banner and paging, collecting from the feed, themes and past themes, past events,
 * item search, the item collection list and the dish page. shows waits until a WebView has loaded
 * a URL ending in the given page. inRow lays a list out at a fixed size so that its rows exist
 * before it searches them for a view. The server starts in a @BeforeClass method, once before this
 * class's tests.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sjlx.com.Advertisementviewgroup.widget.AdGallery;
import sjlx.com.modle.CollectionPerson;
import sjlx.com.modle.HomePagerSecondMap;

/** The older screens started directly: item feed, themes, past events, item search, item collection, dish page. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static void shows(Activity a, int web, String page) {
		// String.valueOf turns a null last URL into text, so the check stays false until a page
		// loads instead of throwing.
		TestServer.waitFor(() -> String.valueOf(shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl()).endsWith(page));
	}

	/** The first list row that holds a view with this id. */
	private static View inRow(ListView l, int id) {
		TestServer.waitFor(() -> {
			// Measuring and laying out at 480 by 4000 on every poll makes the list create child
			// views for its current rows; the tall height lets many rows become children at once.
			l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			l.layout(0, 0, 480, 4000);
			for (int i = 0; i < l.getChildCount(); i++) {
				if (l.getChildAt(i).findViewById(id) != null) {
					return true;
				}
			}
			return false;
		});
		// No end test: the wait above has just found a child holding the id, and the loop relies
		// on it still being there.
		for (int i = 0;; i++) {
			View v = l.getChildAt(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
	}

	@Test
	public void itemFeed() {
		FirstShowNewActivity a = open(FirstShowNewActivity.class);
		ListView list = a.findViewById(R.id.wfPullListView);
		TestServer.waitFor(() -> rows(list) == 11); // the banner and ten items
		list.performItemClick(null, 1, 1); // the banner row has no item behind it
		assertNull(shadowOf(a).getNextStartedActivity());
		AdGallery banner = (AdGallery) inRow(list, R.id.gallerypop);
		assertEquals(2, banner.getCount()); // the current ads, switched every 2 s
		assertEquals(0, banner.getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// Idling 2.1 s of looper time, just past one switch, moves the banner from ad 0 to ad 1.
		assertEquals(1, banner.getSelectedItemPosition());
		banner.performItemClick(null, 1, 1);
		// Tapping banner position 1 opens the second ad.
		assertEquals("a2", next(a, FirstTopImageActivity.class).getStringExtra("img_id"));

		failLoadMore(list);
		list.findViewById(R.id.load_more_view).performClick();
		TestServer.waitFor(() -> rows(list) == 13); // page 2 again, not page 3

		// Position 2 holds the first real item; the rows before it carry no item.
		HomePagerSecondMap first = (HomePagerSecondMap) list.getItemAtPosition(2);
		list.performItemClick(null, 2, 0);
		Intent page = next(a, HomePageShowDetailsActivity.class);
		assertEquals(first.getItem_id(), page.getStringExtra("item_id"));
		// The details page must load the item's own dishes info page under /SjlxResources/.
		shows(Robolectric.buildActivity(HomePageShowDetailsActivity.class, page).setup().get(), R.id.homepage_show_details_webview,
				"/SjlxResources/" + first.getDishes_info());

		inRow(list, R.id.homepager_fragment_new_second_item_share).performClick();
		// Share starts a system chooser, not a screen of the app.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		inRow(list, R.id.homepager_fragment_new_second_item_baidumap).performClick();
		// The map screen receives the item's longitude in the lo extra.
		assertEquals(first.getLongitude(), next(a, BaiduMapActivity.class).getStringExtra("lo"));
		a.findViewById(R.id.img_left_search).performClick();
		next(a, HomepagerSecondActivity.class);
		a.findViewById(R.id.img_past_theme).performClick();
		next(a, ActivityPastActivity.class);
	}

	@Test
	public void collectFromFeed() throws Exception {
		FirstShowNewActivity a = open(FirstShowNewActivity.class);
		ListView list = a.findViewById(R.id.wfPullListView);
		TestServer.waitFor(() -> rows(list) == 11);
		inRow(list, R.id.homepager_fragment_new_second_item_collection).performClick();
		// Logged out, a collect tap shows a toast and goes to login instead.
		assertEquals("您还没有登录,请先登录", toast());
		next(a, LoginActivity.class);

		// Logs in while the screen stays open, so the next tap must collect.
		TestServer.login(a, "13512340001");
		HomePagerSecondMap first = (HomePagerSecondMap) list.getItemAtPosition(2);
		inRow(list, R.id.homepager_fragment_new_second_item_collection).performClick();
		// The item model's collection_tag turns to 1 once the server answers, and back to 0 after
		// the second tap.
		TestServer.waitFor(() -> "1".equals(first.getCollection_tag()));
		assertTrue(collected("13512340001").contains(first.getItem_id()));
		inRow(list, R.id.homepager_fragment_new_second_item_collection).performClick();
		TestServer.waitFor(() -> "0".equals(first.getCollection_tag()));
		// An empty string means the phone has nothing collected.
		assertEquals("", collected("13512340001"));
	}

	@Test
	public void themes() {
		FirstShowActivity a = open(FirstShowActivity.class);
		ListView themes = a.findViewById(R.id.homepager_new_listone);
		TestServer.waitFor(() -> themes.getCount() == 1);
		// One theme row whose inner list holds four items.
		assertEquals(4, ((ListView) inRow(themes, R.id.homepage_fragment_new_first_item_myListview)).getCount());
		a.findViewById(R.id.img_past_theme).performClick();

		PastThemeActivity past = Robolectric.buildActivity(PastThemeActivity.class, next(a, PastThemeActivity.class)).setup().get();
		AdapterView<?> grid = past.findViewById(R.id.pasttheme_gridview);
		TestServer.waitFor(() -> grid.getCount() == 3);
		grid.performItemClick(null, 1, 1);
		Intent one = next(past, PastThemeShowActivity.class);
		// Grid position 1 is the second past theme.
		assertEquals("t2", one.getStringExtra("theme_id"));

		PastThemeShowActivity show = Robolectric.buildActivity(PastThemeShowActivity.class, one).setup().get();
		ListView items = show.findViewById(R.id.past_theme_show_listview);
		TestServer.waitFor(() -> items.getCount() == 4); // the header and three items
		// Position 1 is the first item, after the header.
		assertEquals("涮羊肉正当时", ((HomePagerSecondMap) items.getItemAtPosition(1)).getDishes_title());
	}

	@Test
	public void pastEvents() {
		ActivityPastActivity a = open(ActivityPastActivity.class);
		ListView list = a.findViewById(R.id.activity_past_listview);
		TestServer.waitFor(() -> list.getCount() == 3);
		// Position 2 is the third past event.
		list.performItemClick(null, 2, 2);
		Intent ad = next(a, FirstTopImageActivity.class);
		assertEquals("a3", ad.getStringExtra("img_id"));
		shows(Robolectric.buildActivity(FirstTopImageActivity.class, ad).setup().get(), R.id.firsttopimage_webview,
				"/SjlxResources/page/ad1.html");
	}

	@Test
	public void itemSearch() {
		ActivityController<HomepagerSecondActivity> screen = Robolectric.buildActivity(HomepagerSecondActivity.class).setup();
		HomepagerSecondActivity a = screen.get();
		EditText box = a.findViewById(R.id.homepagersecond_edittext);
		ListView list = a.findViewById(R.id.homepagersecond_listviewshow);
		box.setText("  ");
		a.findViewById(R.id.homepagersecond_but).performClick();
		// Text that is only spaces counts as empty, and the search is refused with a toast.
		assertEquals("请填写", toast());

		box.setText("烤鸭");
		a.findViewById(R.id.homepagersecond_but).performClick();
		TestServer.waitFor(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent page = next(a, DetailsActivity.class);
		// The one match for the search opens its details with this item id.
		assertEquals("402880b751cd51710151cd54293a0000", page.getStringExtra("item_id"));
		shows(Robolectric.buildActivity(DetailsActivity.class, page).setup().get(), R.id.homepager_second_details_web_webview,
				"/SjlxResources/page/info.html");

		box.setText("佛跳墙");
		a.findViewById(R.id.homepagersecond_but).performClick();
		TestServer.waitFor(() -> "没有搜索到关于佛跳墙的菜品".equals(toast()));
		TestServer.waitFor(() -> list.getChildCount() == 0); // no old row stays to tap

		a.findViewById(R.id.homepager_search_image_back).performClick();
		screen.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.broadcastReceiver instanceof HomepagerSecondActivity.BroadcastSerach));
	}

	@Test
	public void itemCollection() throws Exception {
		String phone = "13512340002";
		ThirdShowActivity a = open(ThirdShowActivity.class);
		View login = a.findViewById(R.id.collection_fragment_no_login);
		long answered = System.currentTimeMillis() + 1000; // the answer for phone "0" is in by then
		TestServer.waitFor(() -> System.currentTimeMillis() > answered);
		assertEquals(View.VISIBLE, login.getVisibility());
		login.performClick();
		Intent asked = next(a, LoginActivity.class);
		// The login request carries this screen's tag.
		assertEquals("thirdshowactivity", asked.getStringExtra("tag"));

		TestServer.login(a, phone);
		// Six items are collected after login; the first load shows five, and the sixth comes with
		// the next page.
		for (String d : new String[] { "d03", "d04", "d05", "d06", "d07", "d08" }) {
			TestServer.post("itemsClient!updCollection.action", "itemsEntity.item_id", d, "clientEntity.client_phone", phone);
		}
		// Delivers result code 1 for the login request, after which the screen must load the list.
		shadowOf(a).receiveResult(asked, 1, new Intent());
		ListView list = a.findViewById(R.id.collection_fragment_listview);
		TestServer.waitFor(() -> rows(list) == 5);
		assertEquals(View.GONE, login.getVisibility());
		failLoadMore(list);
		list.findViewById(R.id.load_more_view).performClick();
		TestServer.waitFor(() -> rows(list) == 6); // page 2 again, not page 3

		// Position 1 is the first item, d08, because the list shows the most recently collected
		// item first.
		list.performItemClick(null, 1, 0);
		Intent page = next(a, CollectionShowDetailsActivity.class);
		assertEquals("d08", page.getStringExtra("item_id")); // last collected first
		shows(Robolectric.buildActivity(CollectionShowDetailsActivity.class, page).setup().get(),
				R.id.collection_show_details_webview, "/SjlxResources/page/info.html");

		inRow(list, R.id.collection_fragment_item_collection).performClick();
		// Uncollecting through the first row that holds the button drops the list from six rows to
		// five.
		TestServer.waitFor(() -> rows(list) == 5);
		// The server still holds five ids, separated by spaces.
		assertEquals(5, collected(phone).split(" ").length);
	}

	@Test
	public void removingTheLastCollectedItemShowsTheNoCollectionPicture() throws Exception {
		String phone = "13512340003";
		TestServer.login(RuntimeEnvironment.getApplication(), phone);
		TestServer.post("itemsClient!updCollection.action", "itemsEntity.item_id", "d09", "clientEntity.client_phone", phone);
		ThirdShowActivity a = open(ThirdShowActivity.class);
		ListView list = a.findViewById(R.id.collection_fragment_listview);
		TestServer.waitFor(() -> rows(list) == 1);
		inRow(list, R.id.collection_fragment_item_collection).performClick();
		// Removing the only item must show the no-collection picture and hide the list.
		TestServer.waitFor(() -> a.findViewById(R.id.collection_fragment_no_collection).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void twoRowsUncollectedBeforeTheFirstAnswerRemoveTheirOwnRows() throws Exception {
		String phone = "13520200003";
		TestServer.login(RuntimeEnvironment.getApplication(), phone);
		for (String d : new String[] { "d03", "d04", "d05" }) {
			TestServer.post("itemsClient!updCollection.action", "itemsEntity.item_id", d, "clientEntity.client_phone", phone);
		}
		ThirdShowActivity a = open(ThirdShowActivity.class);
		ListView list = a.findViewById(R.id.collection_fragment_listview);
		TestServer.waitFor(() -> rows(list) == 3); // d05, d04, d03
		row(list, 0).findViewById(R.id.collection_fragment_item_collection).performClick();
		// Polls up to 200 times, 20 ms apart, about 4 s in all, until the server no longer holds
		// d05.
		for (int i = 0; i < 200 && collected(phone).contains("d05"); i++) { // the server takes the first tap
			Thread.sleep(20);
		}
		Thread.sleep(300); // its answer is in, not yet read by the screen, when the second tap goes
		// The second tap goes to d04 while the answer to the first tap is still unread.
		row(list, 1).findViewById(R.id.collection_fragment_item_collection).performClick();
		TestServer.waitFor(() -> rows(list) == 1);
		assertEquals("d03 ", collected(phone));
		// Only d03 is left, both on the server and at list position 1, so each tap removed its own
		// row.
		assertEquals("d03", ((CollectionPerson) list.getItemAtPosition(1)).getItem_id());
	}

	@Test
	public void dishPageWithAdCarousel() {
		BeautifulDelicactDetailsActivity a = open(BeautifulDelicactDetailsActivity.class);
		shows(a, R.id.beautifuldelicacy_details_webview, "/SjlxResources/page/info.html");
		// The tip box holds one dot per ad, so two dots go with the two pages of the ad pager
		// below.
		TestServer.waitFor(() -> ((android.view.ViewGroup) a.findViewById(R.id.tipBox)).getChildCount() == 2);
		assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.iv_baby)).getAdapter().getCount());
	}
}
