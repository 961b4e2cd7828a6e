/*
 * Checks the user's own posts screen and messages screen against posts, likes and comments made
 * through the test server. Each test logs in its own phone number, so one test's data never shows
 * up in another. In messagesListCommentsAndLikesNewestFirst, the last login before a screen opens
 * decides whose data it shows, which is why the post's owner logs in again after the fan acts.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My posts and my messages. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {
	static {
		TestServer.start();
	}

	/**
	 * The Robolectric application, passed to every login.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void myPostsShowProfileAndDeleteReloads() throws Exception {
		String me = TestServer.login(app, "13512340040");
		// Two posts, so the header count reads 2 and a delete brings it to 1.
		Posts.add(me, "我的第一篇", "", "", 1);
		Posts.add(me, "我的第二篇", "", "", 1);
		FiveMyPublicActivity a = Robolectric.setupActivity(FiveMyPublicActivity.class);
		ListView list = (ListView) a.findViewById(R.id.five_my_public_hplistview);
		TestServer.waitFor(() -> rows(list) == 2);
		// Row 0 is the profile header; posts follow newest first, so the second post is row 1.
		View head = row(list, 0);
		assertEquals("用户0040", text(head, R.id.five_my_public_top_username));
		assertEquals("2", text(head, R.id.five_my_public_top_share));
		View row = row(list, 1);
		assertEquals("我的第二篇", text(row, R.id.person_master_behind_a_word));
		row.findViewById(R.id.person_master_behind_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定要删除", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The header count falling to 1 shows that the list reloaded from the server after the
		// delete.
		TestServer.waitFor(() -> "1".equals(text(row(list, 0), R.id.five_my_public_top_share)));
		assertEquals("删除成功", toast());
		// Once reloaded, the remaining first post moves up into row 1.
		assertEquals("我的第一篇", text(row(list, 1), R.id.person_master_behind_a_word));
	}

	@Test
	public void messagesListCommentsAndLikesNewestFirst() throws Exception {
		String me = TestServer.login(app, "13512340041");
		String id = Posts.add(me, "求点评", "", "", 1);
		String fan = TestServer.login(app, "13512340042");
		// The fan likes the post before commenting, so the like is the older message.
		TestServer.post("share!updPraise.action", "clientSharePraise.client_id", fan, "clientSharePraise.share_id", id);
		Thread.sleep(1100); // times have whole seconds
		// Made a full second after the like, the comment is the newest message and takes row 0,
		// with the like in row 1.
		TestServer.post("share!addShareReview.action", "reviewClientShare.client_share_id", id,
				"reviewClientShare.review_share_content", "很棒", "reviewClientShare.review_share_reviewer", fan);
		TestServer.login(app, "13512340041");
		FiveMyNewsActivity a = Robolectric.setupActivity(FiveMyNewsActivity.class);
		ListView list = (ListView) a.findViewById(R.id.five_my_news_listview);
		TestServer.waitFor(() -> rows(list) == 2);
		View comment = row(list, 0);
		assertEquals("用户0042", text(comment, R.id.five_my_news_item_comment_username));
		assertEquals("很棒", text(comment, R.id.five_my_news_item_comment_comment));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.five_my_news_item_comment_parise).getVisibility());
		list.performItemClick(comment, 1, 0); // the list's first row follows its header
		Intent open = next(a, ShareTextActivity.class);
		assertEquals(id, open.getStringExtra("share_id"));
	}

	@Test
	public void noMessagesSaysSo() throws Exception {
		TestServer.login(app, "13512340043");
		Robolectric.setupActivity(FiveMyNewsActivity.class);
		// With nothing to show, the screen reports that there are no messages in a toast.
		TestServer.waitFor(() -> "暂无消息".equals(toast()));
	}
}
