// Stand-in for the ShareSDK share service: nothing to set up, sharing goes through Android's chooser (OnekeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Does nothing here, unlike ShareSDK, which sets itself up.
	 */
	public static void initSDK(Context context) {
	}
}
