/*
 * Runs as a JUnit test under Robolectric. It starts the local test server, builds and fully sets
 * up MainActivity, then walks the activity's view tree and prints every visible, non-empty text.
 */
package sjlx.com;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the replacement server, opens the launcher activity under Robolectric
 * against it and prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		System.out.println("server: " + TestServer.start());
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("screen: " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
	}

	private static void print(View v) {
		// Skips a view that is hidden or clipped off screen, together with all its children, so
		// only what a user would see gets printed.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
