/*
 * Holds small static helpers: a format check for mobile numbers and a memory-saving decoder for
 * resources.
 */
package sjlx.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class WfStrUtil {

	/** 手机号: 11 digits starting with 1. */
	public static boolean isMobileNo(String mobile) {
		// matches needs the whole string to fit, so a leading plus or a space fails, and a null
		// argument throws.
		return mobile.matches("1\\d{10}");
	}

	/** Decodes a drawable resource as RGB_565 to save memory. */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// A failure to close is ignored because the bitmap has already been decoded, or is null.
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
}
