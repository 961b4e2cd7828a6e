/*
 * Reads the private userInfo preferences on every call, so a changed value is seen on the next
 * call.
 */
package sjlx.com.util;

import android.content.Context;

/**
 * 登录用户的id: USER_ID of "userInfo", "" when not logged in.
 */
public class GetUserId {

	public static String getUserid(Context context) {
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("USER_ID", "");
	}
}
