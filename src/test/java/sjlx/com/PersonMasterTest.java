/*
 * Drives PersonMasterActivity, a user's page, against the shared TestServer. Each test logs in one
 * or two phone numbers and opens the screen with the viewed user's id under the "item_id" extra.
 * It then waits for list rows, because the page loads in the background. Row 0 is always the
 * profile header with name and counts, and later rows are posts. The first test builds on its own
 * earlier steps (posts, then follow, unfollow and likes), so those steps must keep their order.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's page: profile and counts, posts, follow and unfollow, likes. */
@RunWith(RobolectricTestRunner.class)
public class PersonMasterTest {
	static {
		// Runs once when the class loads, so the server is up before any test logs in.
		TestServer.start();
	}

	/**
	 * The third test clears this application's "userInfo" preferences to act as a logged-out
	 * viewer.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static ListView list(PersonMasterActivity p) {
		return (ListView) p.findViewById(R.id.personmaster_listview);
	}

	@Test
	public void showsProfileAndPostsAndFollows() throws Exception {
		// The page owner writes two posts, then a second user logs in, so the page is seen by
		// someone else and its follow button is shown.
		String star = TestServer.login(app, "13512340030");
		Posts.add(star, "第一篇", "", "", 1);
		Posts.add(star, "第二篇", "", "", 1);
		TestServer.login(app, "13512340031");
		PersonMasterActivity p = open(PersonMasterActivity.class, "item_id", star);
		ListView list = list(p);
		TestServer.waitFor(() -> rows(list) == 2); // header and one post a page
		View head = row(list, 0);
		assertEquals("用户0030", text(head, R.id.person_master_top_username));
		assertEquals("0", text(head, R.id.person_master_top_fans));
		assertEquals("0", text(head, R.id.person_master_top_payattention));
		assertEquals("2", text(head, R.id.person_master_top_share));
		assertEquals("第二篇", text(row(list, 1), R.id.person_master_behind_a_word));
		// After one failed load, the retry must ask for the same page again; a page counter that
		// moved on a failure would skip the older post.
		failLoadMore(list);
		p.onLoadMore();
		TestServer.waitFor(() -> rows(list) == 3); // page 2 again, not page 3
		assertEquals("第一篇", text(row(list, 2), R.id.person_master_behind_a_word));

		// One tap follows and raises the fan count to 1 and sends the "permasteradapter"
		// broadcast; a second tap unfollows and brings it back to 0.
		head.findViewById(R.id.person_master_top_img_pay).performClick();
		TestServer.waitFor(() -> "1".equals(text(row(list, 0), R.id.person_master_top_fans)));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "permasteradapter".equals(i.getAction())));
		row(list, 0).findViewById(R.id.person_master_top_img_pay).performClick();
		TestServer.waitFor(() -> "0".equals(text(row(list, 0), R.id.person_master_top_fans)));

		// The first tap on a post's like area raises its count to 1; a second tap on the same post
		// is refused with a toast.
		row(list, 1).findViewById(R.id.person_master_behind_parise_linerlayout).performClick();
		TestServer.waitFor(() -> "1".equals(text(row(list, 1), R.id.person_master_behind_parise_num)));
		row(list, 1).findViewById(R.id.person_master_behind_parise_linerlayout).performClick();
		assertEquals("您已点过了", toast());
	}

	@Test
	public void ownPageHidesFollow() throws Exception {
		// Viewing one's own page must hide the follow button entirely (GONE, not just disabled).
		String me = TestServer.login(app, "13512340032");
		ListView list = list(open(PersonMasterActivity.class, "item_id", me));
		TestServer.waitFor(() -> rows(list) == 1);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.person_master_top_img_pay).getVisibility());
	}

	@Test
	public void loggedOutFollowAsksLoginFirst() throws Exception {
		// The owner exists on the server, but clearing the preferences leaves the viewer logged
		// out. Tapping follow must then toast and start LoginActivity.
		String star = TestServer.login(app, "13512340033");
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
		PersonMasterActivity p = open(PersonMasterActivity.class, "item_id", star);
		ListView list = list(p);
		TestServer.waitFor(() -> rows(list) == 1);
		row(list, 0).findViewById(R.id.person_master_top_img_pay).performClick();
		assertEquals("还没登陆", toast());
		next(p, LoginActivity.class);
	}
}
