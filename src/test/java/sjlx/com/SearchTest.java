package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	static {
		TestServer.start();
	}

	/** Types the words and presses the keyboard's search key. */
	static void search(SearchNewActivity a, String words) {
		EditText box = (EditText) a.findViewById(R.id.clearedittext_search);
		box.requestFocus();
		shadowOf(a).setCurrentFocus(box); // Robolectric keeps the focused view apart
		box.setText(words);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void findsDishesByTheirShopAndOpensOne() {
		SearchNewActivity a = Robolectric.setupActivity(SearchNewActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.homepagersecond_listviewshow);
		search(a, "馆");
		TestServer.waitFor(() -> HomeTest.count(lv) > 0);
		assertEquals(View.VISIBLE, lv.getVisibility());
		String[] titles = { "老北京炸酱面", "涮羊肉正当时", "宫廷豌豆黄", "糖醋鲤鱼", "麻辣小龙虾" };
		assertEquals(titles.length, HomeTest.count(lv));
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], HomeTest.text(HomeTest.row(lv, i), R.id.dairyselect_item_title));
		}
		HomeTest.tapRow(lv, 4);
		Intent dish = shadowOf(a).getNextStartedActivity();
		assertEquals(DiarySelectDetailsActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals("d08", dish.getStringExtra("item_id"));
	}

	@Test
	public void anEmptyQueryIsRefusedAndTheFieldShakes() {
		SearchNewActivity a = Robolectric.setupActivity(SearchNewActivity.class);
		search(a, "   ");
		assertEquals("请填写输入的内容", ShadowToast.getTextOfLatestToast());
		assertNotNull(a.findViewById(R.id.clearedittext_search).getAnimation());
	}

	@Test
	public void aQueryWithoutDishesSaysSo() {
		SearchNewActivity a = Robolectric.setupActivity(SearchNewActivity.class);
		search(a, "披萨");
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有搜索到关于披萨的菜品", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.homepagersecond_listviewshow).getVisibility());
	}
}
