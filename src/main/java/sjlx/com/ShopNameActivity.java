/*
 * Lets the user type a dish name and returns it to the activity that started this one. The
 * complete button trims the text; if it is empty a toast is shown and the screen stays open.
 * Otherwise the text goes under "dishes_name" with result code 11 and the activity finishes. The
 * back image finishes with no result set.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import sjlx.com.AmapUtil.ToastUtil;

public class ShopNameActivity extends Activity {

	private ImageView back;

	private TextView submit;

	private EditText edit;
	
	private String str_edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_name);
		initview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShopNameActivity.this.finish();
		}
	};
	
	private void initview() {
		back = (ImageView) findViewById(R.id.shop_name_img_back);
		back.setOnClickListener(backOnClickListener);
		
		edit = (EditText) findViewById(R.id.shop_name_edit);
		
		submit = (TextView) findViewById(R.id.shop_name_complete);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				str_edit = edit.getText().toString().trim();
				// Trimmed first, so text of only spaces is rejected like empty text.
				if (TextUtils.isEmpty(str_edit)) {
					ToastUtil.show(ShopNameActivity.this, "请填写菜品名称");
					return ;
				}
				Bundle bundle = new Bundle();
				bundle.putString("dishes_name", str_edit);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// The caller tells this result apart by code 11 and reads "dishes_name" from the
				// extras.
				ShopNameActivity.this.setResult(11, intent);
				ShopNameActivity.this.finish();
			}
		});
		
	}
	
}
