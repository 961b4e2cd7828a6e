/*
 * Keeps one shared MyProcessDialog in a static field, building a new one when none exists or the
 * context differs, and shows it with the latest non-empty message; removeCProgressDialog hides it
 * again.
 */
package sjlx.com.progressdialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

public class ShowCProgressDialog {
	/**
	 * Static, so a message set by one call persists across later calls and contexts.
	 */
	private static String mProgressMessage = "\u7487\u98ce\u25e2\u935a\ufffd...";
	public static MyProcessDialog  myProgressDialog;
	public static void showCProgressDialog( String msg,Context context ){
		if(!TextUtils.isEmpty(msg)){
			mProgressMessage=msg;
		}
		
			// A dialog made for another (perhaps finished) context is not reused.
			if (myProgressDialog == null || ((ContextWrapper) myProgressDialog.getContext()).getBaseContext() != context) {
				myProgressDialog = new MyProcessDialog(context);
				myProgressDialog.setCanceledOnTouchOutside(false);
			}
			// empty messages fall back to the last one set
			myProgressDialog.setMsg(mProgressMessage);
			myProgressDialog.show();
		
	}

	
	/**
	 * Only dismisses; the instance stays in the field, so a later show with the same context
	 * reuses it.
	 */
	public static void removeCProgressDialog() { 
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
			} 
	} 
	
}
