/*
 * Formats the current moment in the default time zone; Locale.US keeps the digits ASCII on every
 * device.
 */
package sjlx.com.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期 yyyy-MM-dd.
 */
public class MyDateutil {

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
