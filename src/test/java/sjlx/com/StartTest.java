/*
 * Tests what opens on first start. The @Before step clears the userInfo preferences, so
 * MainActivity finds no saved phone and shows its guide. One test saves USER_PHONE first to take
 * the other branch. Each path checks which activity was started next and that the starting
 * activity finishes.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First start: the guide, then log in or stroll. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void loggedOut() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
	}

	@Test
	public void guideShowsThreePagesAndSkipOpensLoginOrStroll() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.group);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// The first dot starts green; moving the pager to page 1 turns it grey and the second dot
		// green.
		assertEquals(R.drawable.point_cycle_green, res(dots.getChildAt(0)));
		pager.setCurrentItem(1);
		assertEquals(R.drawable.point_cycle_grey, res(dots.getChildAt(0)));
		assertEquals(R.drawable.point_cycle_green, res(dots.getChildAt(1)));
		main.findViewById(R.id.splash_skip).performClick();
		next(main, LoginAndStrlooActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void experienceAndLastPageButtonOpenLoginOrStroll() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.splash_experienc).performClick();
		next(main, LoginAndStrlooActivity.class);
		assertTrue(main.isFinishing());

		// A fresh MainActivity, since the first one has finished.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		pager.setCurrentItem(2);
		// Idles the main looper so that any work queued by the page change has run before the last
		// page's button is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.but_splash_login).performClick();
		next(main, LoginAndStrlooActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedPhoneGoesStraightToMainTabs() {
		// With a saved phone, MainActivity skips the guide and goes straight to the tabs.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("USER_PHONE", "13800000000").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		next(main, MainTabActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginOpensLoginAndStrollOpensMainTabs() {
		LoginAndStrlooActivity a = Robolectric.buildActivity(LoginAndStrlooActivity.class).setup().get();
		a.findViewById(R.id.sg_login_and_stroll_login).performClick();
		next(a, LoginActivity.class);
		// Both taps land on the same activity, and finishing is checked only after the stroll tap.
		a.findViewById(R.id.sg_login_and_scroll_stroll).performClick();
		next(a, MainTabActivity.class);
		assertTrue(a.isFinishing());
	}
}
