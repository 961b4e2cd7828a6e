// Stand-in for the Umeng analytics SDK: page analytics calls that do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * A no-op here, while Umeng records the page session.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
