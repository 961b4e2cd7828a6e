/*
 * Drives the feedback screen under Robolectric against the test server, then reads the server's
 * suggestion store to see what arrived. Each test logs in its own phone number first, so a
 * suggestion found for that number can only have come from that test.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sjlx.com.TestServer.toast;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	static {
		TestServer.start();
	}

	/**
	 * True only when a single stored row holds both this phone and exactly this content.
	 */
	private static boolean stored(String phone, String text) {
		return server.SjlxServer.store().suggestions.stream()
				.anyMatch(r -> phone.equals(r.get("phone")) && text.equals(r.get("content")));
	}

	@Test
	public void sendsTheFeedbackAndCloses() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13400000001");
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.feedback_edittext)).setText("菜单字太小了");
		a.findViewById(R.id.feedback_send).performClick();
		// The toast and the store are read only after the screen has finished, which ends the
		// sending step.
		TestServer.waitFor(() -> a.isFinishing());
		assertEquals("意见反馈已经提交", toast());
		assertTrue(stored("13400000001", "菜单字太小了"));
	}

	@Test
	public void refusesEmptyText() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13400000002");
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		a.findViewById(R.id.feedback_send).performClick();
		assertEquals("请填写意见", toast());
		assertFalse(a.isFinishing());
		// An empty send must leave no row at all for this phone, whatever its content.
		assertFalse(server.SjlxServer.store().suggestions.stream().anyMatch(r -> "13400000002".equals(r.get("phone"))));
	}
}
