/*
 * Tests ShareTextActivity on the local server. Each test logs a phone in, makes a post with
 * Posts.add, opens the page with its share_id extra and waits for the list to fill. Row 0 is the
 * post and each later row is a comment, so waiting for 2 or 3 rows waits for comments to arrive.
 * Whichever phone TestServer.login wrote last into the userInfo preferences is the viewer. That
 * decides whether delete shows and whether comments and likes go through.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A post's page: what it shows, comments, likes and deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class ShareTextTest {
	static {
		TestServer.start();
	}

	private final Application app = RuntimeEnvironment.getApplication();

	private static ListView list(ShareTextActivity s) {
		return (ListView) s.findViewById(R.id.share_text_listview);
	}

	/**
	 * Types into the bottom field and taps its send button. A post that is accepted answers later,
	 * so callers then wait on the rows or a toast.
	 */
	private static void comment(ShareTextActivity s, String text) {
		type(s, R.id.comment_bottom_exittext, text);
		s.findViewById(R.id.comment_bottom_but).performClick();
	}

	@Test
	public void showsPostAndTakesCommentsAndLikes() throws Exception {
		String author = TestServer.login(app, "13512340020");
		String id = Posts.add(author, "门口的烤串", "116.40,39.90", "烤串店", 2);
		// This second login replaces the author in the preferences, so the page is opened as the
		// fan. The fan's review goes straight to the server, so it is there before the page loads.
		String fan = TestServer.login(app, "13512340021");
		TestServer.post("share!addShareReview.action", "reviewClientShare.client_share_id", id,
				"reviewClientShare.review_share_content", "看着不错", "reviewClientShare.review_share_reviewer", fan);

		ShareTextActivity s = open(ShareTextActivity.class, "share_id", id);
		ListView list = list(s);
		TestServer.waitFor(() -> rows(list) == 2);
		View head = row(list, 0);
		// The server names a new user after the last four digits of the phone, so the phone ending
		// 0020 gives 用户0020.
		assertEquals("用户0020", text(head, R.id.person_master_single_top_username));
		assertEquals("门口的烤串", text(head, R.id.person_master_single_top_a_word));
		// The post was added with 2 as its last argument, and the header's pager must hold two
		// pages.
		assertEquals(2, ((ViewPager) head.findViewById(R.id.iv_baby_share_text)).getAdapter().getCount());
		assertEquals("烤串店", text(head, R.id.person_master_single_top_resturament_name));
		assertEquals("1", text(head, R.id.person_master_single_top_scan_num)); // this visit
		assertEquals("1", text(head, R.id.person_master_single_top_comment_num));
		assertEquals("0", text(head, R.id.person_master_single_top_parise_num));
		// Hidden because the viewer is the fan, not the author.
		assertEquals(View.GONE, head.findViewById(R.id.person_master_single_top_delete).getVisibility());
		assertEquals("看着不错", text(row(list, 1), R.id.person_master_bottom_comment));
		// Tapping the shop name opens the map with the post's location split at the comma: 116.40
		// as lo and 39.90 as la.
		head.findViewById(R.id.person_master_single_top_resturament_name).performClick();
		Intent map = next(s, BaiduMapActivity.class);
		assertEquals("116.40", map.getStringExtra("lo"));
		assertEquals("39.90", map.getStringExtra("la"));

		comment(s, "我也想吃");
		TestServer.waitFor(() -> rows(list) == 3);
		assertEquals("发表成功", toast());
		assertEquals("", text(s, R.id.comment_bottom_exittext));

		// row() builds a new view on each call, so the header is fetched again before every tap
		// and every read.
		row(list, 0).findViewById(R.id.person_master_single_top_parise_linerlayout).performClick();
		TestServer.waitFor(() -> "1".equals(text(row(list, 0), R.id.person_master_single_top_parise_num)));
		// A second like by the same viewer must be refused with a toast at once, with no wait.
		row(list, 0).findViewById(R.id.person_master_single_top_parise_linerlayout).performClick();
		assertEquals("您已点过了", toast());
	}

	@Test
	public void emptyCommentIsRefused() throws Exception {
		String me = TestServer.login(app, "13512340022");
		ShareTextActivity s = open(ShareTextActivity.class, "share_id", Posts.add(me, "一杯奶茶", "", "", 0));
		TestServer.waitFor(() -> rows(list(s)) == 1);
		comment(s, "  ");
		assertEquals("请填写评论", toast());
	}

	@Test
	public void loggedOutCommentAndLikeAskLoginFirst() throws Exception {
		String id = Posts.add(TestServer.login(app, "13512340023"), "一碗馄饨", "", "", 0);
		// Clearing the preferences after the post is made means the page opens logged out.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
		ShareTextActivity s = open(ShareTextActivity.class, "share_id", id);
		ListView list = list(s);
		TestServer.waitFor(() -> rows(list) == 1);
		row(list, 0).findViewById(R.id.person_master_single_top_parise_linerlayout).performClick();
		assertEquals("还没登陆", toast());
		// Takes the login intent started by the like, so the read below sees the one started by
		// the comment.
		next(s, LoginActivity.class);

		comment(s, "好吃吗");
		Intent ask = shadowOf(s).getNextStartedActivity();
		// The comment's login request carries this tag. After another phone logs in and the result
		// comes back with code 9, the page must send the pending comment itself.
		assertEquals("sharetextactivity", ask.getStringExtra("tag"));
		TestServer.login(app, "13512340024");
		shadowOf(s).receiveResult(ask, 9, new Intent());
		TestServer.waitFor(() -> rows(list) == 2);
		assertEquals("好吃吗", text(row(list, 1), R.id.person_master_bottom_comment));
	}

	@Test
	public void authorDeletesOwnPost() throws Exception {
		String me = TestServer.login(app, "13512340025");
		String id = Posts.add(me, "要删掉的", "", "", 0);
		ShareTextActivity s = open(ShareTextActivity.class, "share_id", id);
		TestServer.waitFor(() -> rows(list(s)) == 1);
		View delete = row(list(s), 0).findViewById(R.id.person_master_single_top_delete);
		// Visible because the viewer is the post's author.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定要删除", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A confirmed delete finishes the page, and afterwards the server's newest post must not
		// be this one.
		TestServer.waitFor(s::isFinishing);
		assertEquals("删除成功", toast());
		assertTrue(!id.equals(Posts.newest().getString("shareId")));
	}

	@Test
	public void deletingAnUnknownPostFails() throws Exception {
		String me = TestServer.login(app, "13512340026");
		String id = Posts.add(me, "已经没了", "", "", 0);
		ShareTextActivity s = open(ShareTextActivity.class, "share_id", id);
		TestServer.waitFor(() -> rows(list(s)) == 1);
		// Deleting the post on the server first makes the page's own delete call fail and show a
		// toast.
		TestServer.post("share!delShare.action", "clientShare.share_id", id);
		row(list(s), 0).findViewById(R.id.person_master_single_top_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> "删除失败".equals(toast()));
	}
}
