/*
 * Reads the private userInfo preferences on every call, so a changed value is seen on the next
 * call.
 */
package sjlx.com.util;

import android.content.Context;

/**
 * 登录的手机号: USER_PHONE of "userInfo", "" when not logged in.
 */
public class GetPhone {

	public static String getPhone(Context context) {
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("USER_PHONE", "");
	}
}
