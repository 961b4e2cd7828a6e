/*
 * Shows a short toast with the given text on the given context, one call per message.
 */
package sjlx.com.AmapUtil;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
