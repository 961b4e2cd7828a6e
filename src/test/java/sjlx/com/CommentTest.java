package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	static {
		TestServer.start();
	}

	static AllCommentActivity comments(String dish) {
		return Robolectric.buildActivity(AllCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class).putExtra("item_id", dish)).setup().get();
	}

	/** Types into the comment box and taps 发表. */
	static void post(AllCommentActivity a, String text) {
		EditText box = (EditText) a.findViewById(R.id.comment_bottom_exittext);
		box.requestFocus();
		shadowOf(a).setCurrentFocus(box); // Robolectric keeps the focused view apart
		box.setText(text);
		a.findViewById(R.id.comment_bottom_but).performClick();
	}

	static String comment(ListView lv, int i) {
		return HomeTest.text(HomeTest.row(lv, i), R.id.comment_user_item_comment);
	}

	@Test
	public void pagesThroughTheCommentsAndPostsOne() throws Exception {
		for (int i = 1; i <= 10; i++) {
			TestServer.post("dishesForApp!addDishesReview.action", "itemDishes.item_dishes_id", "d07",
					"reviewDishes.review_dishes_content", "第" + i + "条", "reviewDishes.review_dishes_reviewer", "u4");
		}
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000000");
		AllCommentActivity a = comments("d07");
		ListView lv = (ListView) a.findViewById(R.id.allcomment_wfPullListView);
		TestServer.waitFor(() -> HomeTest.count(lv) == 10);
		assertEquals("第10条", comment(lv, 0));
		post(a, "早餐来一套");
		TestServer.waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
		TestServer.waitFor(() -> "早餐来一套".equals(comment(lv, 0)));
		assertEquals("美食家小王", HomeTest.text(HomeTest.row(lv, 0), R.id.comment_user_item_nickname));
		assertEquals("", ((EditText) a.findViewById(R.id.comment_bottom_exittext)).getText().toString());
		assertEquals("AllCommentActivity", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		HomeTest.scrollToEnd(lv);
		TestServer.waitFor(() -> HomeTest.count(lv) == 11);
		assertEquals("第1条", comment(lv, 10));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000000");
		AllCommentActivity a = comments("d03");
		post(a, "  ");
		assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aGuestLogsInFirstThenTheCommentIsPosted() throws Exception {
		AllCommentActivity a = comments("d11");
		ListView lv = (ListView) a.findViewById(R.id.allcomment_wfPullListView);
		post(a, "真敢喝");
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("allcommentactivity", login.intent.getStringExtra("tag"));
		assertEquals(1122, login.requestCode);
		TestServer.login(RuntimeEnvironment.getApplication(), "13700000002");
		shadowOf(a).receiveResult(login.intent, 8, null);
		TestServer.waitFor(() -> HomeTest.count(lv) == 1);
		assertEquals("真敢喝", comment(lv, 0));
		assertTrue("发表成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
