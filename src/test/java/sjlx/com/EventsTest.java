/*
 * Robolectric tests of the events screen, the field dinner detail page and the My collection
 * screen, with the server started once before the class. The lists on these screens show three
 * rows each. The detail page, opened without extras, is checked against the server's own answer
 * for the dish id used here, so the test follows the store's data. Tapping a list row must open
 * the detail page.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Events tab, the field dinner page and My collection. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Takes any activity, because each list is looked up by id on whichever screen holds it.
	 */
	private static ListView list(android.app.Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	@Test
	public void eventTabsSwitchPagesAndAFieldDinnerOpensItsPage() {
		HuodongActivity a = Robolectric.buildActivity(HuodongActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		int[] tabs = { R.id.tab_huodong, R.id.tab_game, R.id.tab_app };
		// Tapping tab i shows page (i + 1) mod 3: tab_huodong gives 1, tab_game 2 and tab_app 0.
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			assertEquals((i + 1) % 3, pager.getCurrentItem());
		}
		assertEquals(3, rows(list(a, R.id.fielddinner_listview)));
		assertEquals(3, rows(list(a, R.id.foodparty_listview)));
		tapRow(list(a, R.id.fielddinner_listview), 0);
		next(a, FieldDinnerDetailsActivity.class);
	}

	@Test
	public void fieldDinnerPageShowsTheDishFromTheServer() throws Exception {
		// The expected values come straight from the server, so the checks follow whatever the
		// store holds for that dish.
		JSONObject dish = TestServer.post("dishesForApp!getOneDishes.action", "itemDishes.item_dishes_id",
				"402880b751cd51710151cd54293a0000").getJSONObject("content");
		FieldDinnerDetailsActivity a = Robolectric.buildActivity(FieldDinnerDetailsActivity.class).setup().get();
		TestServer.waitFor(() -> text(a, R.id.field_dinner_details_activity_name).length() > 0);
		assertEquals(dish.getJSONArray("dishesImgList").length(), ((LinearLayout) a.findViewById(R.id.tipBox)).getChildCount());
		assertEquals(dish.getJSONArray("environmentImgList").length(),
				((LinearLayout) a.findViewById(R.id.tipBox_two)).getChildCount());
		// Name and shop are joined with two spaces, while the date, address and feedback lines end
		// with their server fields after a leading label.
		assertEquals(dish.getString("dishesName") + "  " + dish.getString("dishesShopName"), text(a, R.id.field_dinner_details_activity_name));
		assertTrue(text(a, R.id.field_dinner_details_date).endsWith(dish.getString("openingHours")));
		assertTrue(text(a, R.id.field_dinner_details_address).endsWith(dish.getString("dishesAddress")));
		assertTrue(text(a, R.id.field_dinner_details_feedback).endsWith(dish.getString("dishesPhone")));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.field_dinner_details_activity_webview)).getLastLoadedUrl()
				.contains(dish.getString("dishesDetail")));
		ImageView map = (ImageView) a.findViewById(R.id.field_dinner_details_img_map);
		// The map image counts as loaded once it is a bitmap other than the activity_loading
		// placeholder.
		TestServer.waitFor(() -> map.getDrawable() instanceof BitmapDrawable
				&& shadowOf(map.getDrawable()).getCreatedFromResId() != R.drawable.activity_loading);
		int[] buttons = { R.id.love_comment_share_love, R.id.love_comment_share_comment, R.id.love_comment_share_share };
		String[] words = { "收藏", "评论", "分享" };
		// Love, comment and share each only show a toast saying they are not done yet.
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(words[i] + "还没弄好呢", toast());
		}
	}

	@Test
	public void myCollectionPagesShowTheirListsAndAnEventOpensItsPage() {
		FiveCollectionActivity a = Robolectric.buildActivity(FiveCollectionActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		// On this screen tab_huodong selects page 2, not page 1 as on the events screen.
		a.findViewById(R.id.tab_huodong).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(3, rows(list(a, R.id.fivecollectionlove_wfPullListView)));
		assertEquals(3, rows(list(a, R.id.beautiful_listview)));
		// Row 1 of the field dinner list must open the detail page.
		tapRow(list(a, R.id.fielddinner_listview), 1);
		next(a, FieldDinnerDetailsActivity.class);
	}
}
