/*
 * Lets the user enter a name, a phone number and an address and hands them back to the activity
 * that started this one. The complete button trims all three fields and, if any is empty, shows a
 * toast and stays. Otherwise it puts them under "name", "mobile" and "address", sets result code
 * 33 and finishes. The back image finishes without setting a result, so the caller gets the
 * default cancelled result. onResume and onPause forward to MobclickAgent.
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

public class ShopAddressActivity extends Activity {

	private ImageView back;

	private TextView submit;

	private EditText name;
	private EditText phonenum;
	private EditText address;
	
	private String str_name;
	private String str_phonenum;
	private String str_address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_address);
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
			ShopAddressActivity.this.finish();
		}
	};
	
	private void initview() {
		back = (ImageView) findViewById(R.id.shop_address_img_back);
		back.setOnClickListener(backOnClickListener);
		
		name = (EditText) findViewById(R.id.shop_address_name);
		phonenum = (EditText) findViewById(R.id.shop_address_phonenum);
		address = (EditText) findViewById(R.id.shop_address_address);
		
		submit = (TextView) findViewById(R.id.shop_address_complete);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				str_name = name.getText().toString().trim();
				str_phonenum = phonenum.getText().toString().trim();
				str_address = address.getText().toString().trim();
				// Checked after trimming, so a field with only spaces fails; one empty field is
				// enough to block the result.
				if (TextUtils.isEmpty(str_name) || TextUtils.isEmpty(str_phonenum) || TextUtils.isEmpty(str_address)) {
					ToastUtil.show(ShopAddressActivity.this, "请填写完所用信息");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", str_name);
				// The phone number goes under the key "mobile", not "phonenum"; the caller must
				// read that key.
				bundle.putString("mobile", str_phonenum);
				bundle.putString("address",str_address);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// The caller tells this result apart by code 33, with the data in the intent
				// extras.
				ShopAddressActivity.this.setResult(33, intent);
				ShopAddressActivity.this.finish();
			}
		});
	}
}
