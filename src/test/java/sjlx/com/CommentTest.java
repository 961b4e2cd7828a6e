/*
 * Robolectric tests of the all-comments page against the local server. They page through a dish's
 * comments, post one as a logged-in user, refuse blank text, and send a guest to log in before the
 * post. The static block starts the server once for the class, before any test runs. The helpers
 * type into the comment box and read the comment text of a row.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	static {
		TestServer.start();
	}

	/** Types into the comment box and taps 发表. */
	static void post(AllCommentActivity a, String text) {
		type(a, R.id.comment_bottom_exittext, text);
		a.findViewById(R.id.comment_bottom_but).performClick();
	}

	static String comment(ListView lv, int i) {
		return text(row(lv, i), R.id.comment_user_item_comment);
	}

	@Test
	public void pagesThroughTheCommentsAndPostsOne() throws Exception {
		// Ten comments go in through the server first, so the first page is full and the newest
		// one, 第10条, heads it.
		for (int i = 1; i <= 10; i++) {
			TestServer.post("dishesForApp!addDishesReview.action", "itemDishes.item_dishes_id", "d07",
					"reviewDishes.review_dishes_content", "第" + i + "条", "reviewDishes.review_dishes_reviewer", "u4");
		}
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000000");
		AllCommentActivity a = open(AllCommentActivity.class, "item_id", "d07");
		ListView lv = (ListView) a.findViewById(R.id.allcomment_wfPullListView);
		TestServer.waitFor(() -> rows(lv) == 10);
		assertEquals("第10条", comment(lv, 0));
		post(a, "早餐来一套");
		TestServer.waitFor(() -> "发表成功".equals(toast()));
		TestServer.waitFor(() -> "早餐来一套".equals(comment(lv, 0)));
		assertEquals("美食家小王", text(row(lv, 0), R.id.comment_user_item_nickname));
		// After a successful post the box is cleared, and a broadcast goes out whose action is the
		// activity's class name.
		assertEquals("", text(a, R.id.comment_bottom_exittext));
		assertEquals("AllCommentActivity", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		failLoadMore(lv);
		HomeTest.scrollToEnd(lv);
		TestServer.waitFor(() -> rows(lv) == 11); // page 2 again, not page 3
		// There are 11 comments and 10 fit on a page, so page 2 holds only the oldest one, 第1条, at
		// row index 10.
		assertEquals("第1条", comment(lv, 10));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000000");
		AllCommentActivity a = open(AllCommentActivity.class, "item_id", "d03");
		post(a, "  ");
		assertEquals("请填写评论", toast());
		// Two spaces count as empty, and a logged-in user is not sent anywhere.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aGuestLogsInFirstThenTheCommentIsPosted() throws Exception {
		AllCommentActivity a = open(AllCommentActivity.class, "item_id", "d11");
		ListView lv = (ListView) a.findViewById(R.id.allcomment_wfPullListView);
		post(a, "真敢喝");
		// A guest's post opens LoginActivity for a result instead of sending the comment.
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("allcommentactivity", login.intent.getStringExtra("tag"));
		assertEquals(1122, login.requestCode);
		TestServer.login(RuntimeEnvironment.getApplication(), "13700000002");
		// Delivering the login result with code 8 makes the page post the text typed earlier, with
		// no second typing.
		shadowOf(a).receiveResult(login.intent, 8, null);
		TestServer.waitFor(() -> rows(lv) == 1);
		assertEquals("真敢喝", comment(lv, 0));
		assertTrue("发表成功".equals(toast()));
	}
}
