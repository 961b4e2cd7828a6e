/*
 * Holds Robolectric shadows that a test must name in its config to use. The three empty ones
 * declare no @Implementation, so calls on TabHost, TabSpec and TabActivity run the framework's own
 * code. NoSandboxActivities replaces one hidden static method.
 */
package sjlx.com;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Pass-through shadows that let the framework's own TabActivity and TabHost run, so that a tab starts its activity
 * (Robolectric's built-in ones keep tabs as bookkeeping on a detached TabHost). Register with @Config(shadows = …).
 */
final class TabShadows {

	private TabShadows() {
	}

	/**
	 * Extends ShadowViewGroup so Robolectric's view-group shadowing still covers what TabHost
	 * inherits.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/** Android 15 asks this, through ActivityThread's system context (null here), when a tab starts its activity. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandboxActivities {
		/**
		 * Always false, so no tab's intent is treated as a sandbox activity.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
