/*
 * Drives SearchNewActivity against the local test server. search() types into the search field and
 * fires the keyboard's search action. Each test then polls the main looper with waitFor until the
 * answer shows up in the list or in a toast. The queries are one that matches, one of blanks, and
 * one with no dishes.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static sjlx.com.TestServer.*;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	static {
		// Runs when the class loads, so the server and its host properties exist before any
		// activity here is built.
		TestServer.start();
	}

	/** Types the words and presses the keyboard's search key. */
	static void search(SearchNewActivity a, String words) {
		type(a, R.id.clearedittext_search, words);
		((EditText) a.findViewById(R.id.clearedittext_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void findsDishesByTheirShopAndOpensOne() {
		SearchNewActivity a = Robolectric.setupActivity(SearchNewActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.homepagersecond_listviewshow);
		search(a, "馆");
		TestServer.waitFor(() -> rows(lv) > 0);
		assertEquals(View.VISIBLE, lv.getVisibility());
		// None of these titles contains the query, so the match must come from some other field of
		// each dish.
		String[] titles = { "老北京炸酱面", "涮羊肉正当时", "宫廷豌豆黄", "糖醋鲤鱼", "麻辣小龙虾" };
		assertEquals(titles.length, rows(lv));
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(row(lv, i), R.id.dairyselect_item_title));
		}
		// The list has a header, so row 4 is tapped as position 5, and the detail page must get
		// that row's item id.
		tapRow(lv, 4);
		assertEquals("d08", next(a, DiarySelectDetailsActivity.class).getStringExtra("item_id"));
	}

	@Test
	public void anEmptyQueryIsRefusedAndTheFieldShakes() {
		SearchNewActivity a = Robolectric.setupActivity(SearchNewActivity.class);
		// Spaces alone count as empty. Nothing waits here, so the refusal and the shake must
		// happen at once.
		search(a, "   ");
		assertEquals("请填写输入的内容", toast());
		assertNotNull(a.findViewById(R.id.clearedittext_search).getAnimation());
	}

	@Test
	public void aQueryWithoutDishesSaysSo() {
		SearchNewActivity a = Robolectric.setupActivity(SearchNewActivity.class);
		search(a, "披萨");
		TestServer.waitFor(() -> toast() != null);
		assertEquals("没有搜索到关于披萨的菜品", toast());
		assertEquals(View.GONE, a.findViewById(R.id.homepagersecond_listviewshow).getVisibility());
	}

	@Test
	public void aQueryWithoutDishesAfterOneWithDishesLeavesNoRows() {
		SearchNewActivity a = Robolectric.setupActivity(SearchNewActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.homepagersecond_listviewshow);
		search(a, "馆");
		TestServer.waitFor(() -> rows(lv) > 0);
		search(a, "披萨");
		TestServer.waitFor(() -> toast() != null);
		assertEquals("没有搜索到关于披萨的菜品", toast());
		assertEquals(0, rows(lv));
		assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getCount()); // no row to tap
		// Measuring and laying out at 480 by 800 makes the list build its child views, so leftover
		// rows from the first search would show up as extra children.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800); // the list's next layout
		assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getChildCount());
	}
}
