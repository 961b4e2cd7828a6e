/*
 * Checks that each of the main screen's four bottom radio buttons brings up the right embedded
 * activity in the tab host. The config registers the TabShadows shadows for the tab host, tab
 * spec, tab activity and activity classes. shown confirms both the current activity and its view
 * for each switch, and the test ends back on home to prove that a tab left earlier can be shown
 * again.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen: four bottom radio buttons, each showing its tab's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.RealTabActivity.class,
		TabShadows.NoSandboxActivities.class })
public class MainTabTest {
	static {
		TestServer.start();
	}

	/** The tab's activity now on screen, checked to be of class c and to show its own view. */
	private static Activity shown(MainTabActivity tabs, Class<?> c) {
		// A tab counts as shown only when the current activity has class c, its decor view is the
		// tab host's current view, and that view is attached and visible. This catches an activity
		// that switched while the view on screen did not.
		Activity tab = tabs.getLocalActivityManager().getCurrentActivity();
		assertEquals(c, tab.getClass());
		View screen = tabs.getTabHost().getCurrentView();
		assertSame(tab.getWindow().getDecorView(), screen);
		assertTrue(screen.isAttachedToWindow());
		assertEquals(View.VISIBLE, screen.getVisibility());
		return tab;
	}

	@Test
	public void eachButtonShowsItsTabsScreen() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The home button starts checked, so the first tab shown is the home screen.
		assertTrue(((RadioButton) tabs.findViewById(R.id.radiobutton_homepager)).isChecked());
		shown(tabs, FirstShowInsideNewActivity.class);
		tabs.findViewById(R.id.radiobutton_serach).performClick();
		shown(tabs, MasterActivity.class);
		tabs.findViewById(R.id.radiobutton_collection).performClick();
		shown(tabs, HuodongActivity.class);
		tabs.findViewById(R.id.radiobutton_myinfo).performClick();
		Activity me = shown(tabs, FiveShowActivity.class);
		assertTrue(me.findViewById(R.id.five_nologin_img).isShown()); // a guest sees the 未登录 picture
		tabs.findViewById(R.id.radiobutton_homepager).performClick();
		shown(tabs, FirstShowInsideNewActivity.class);
	}
}
