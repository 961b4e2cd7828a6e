/*
 * Modal waiting dialog built from the MyProgressDialog style and progress_dialog layout, with its
 * text changeable through setMsg.
 */
package sjlx.com.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import sjlx.com.R;

public class MyProcessDialog extends Dialog {

	private TextView txt_info;
	
	public MyProcessDialog(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.progress_dialog);
		this.setCanceledOnTouchOutside(false);
		txt_info=(TextView)findViewById(R.id.txt_wait);
	}
		
	/**
	 * 设置提示文字
	 * @param msg
	 */
	public void setMsg(String msg){
		// If the layout has no txt_wait view, the message is dropped without error.
		if(txt_info!=null){
		txt_info.setText(msg);
		}
	}
}
