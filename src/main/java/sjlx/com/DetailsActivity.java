/*
 * Loads an item's detail page into a WebView for the id passed in the intent's item_id extra.
 * onCreate binds the back button and WebView and posts the id to the single-item endpoint. The
 * success handler enables JavaScript and loads BASE2 plus the reply's dishes_info path. onResume
 * and onPause report the screen to Umeng analytics, and a progress dialog covers the request until
 * it finishes or fails.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

/**
 * Homepager 二级菜单页面显示网页详情页面
 * */
public class DetailsActivity extends Activity {
	
	private WfHttpUtil httpUtil;
	private ImageView back;
	private WebView webview; 
	/**
	 * Taken from the intent in onCreate; getStringExtra gives null when the launching intent
	 * carried no item_id extra.
	 */
	private String item_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepager_second_details_web);
		httpUtil = WfHttpUtil.getInstance(this);
		item_id = getIntent().getStringExtra("item_id");
		initview();
		GetItemDetails();
	}
	//友盟
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking pairs this call with the one in onPause, so both must stay in
		// place together.
		MobclickAgent.onResume(this);			

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initview() {
		back  = (ImageView) findViewById(R.id.homepager_second_details_web_img_back);
		webview = (WebView) findViewById(R.id.homepager_second_details_web_webview);

		back.setOnClickListener(backOnClickListener);
		
	}

	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	}; 

	private void GetItemDetails() {
		String url = Serverl_SJLX.SJLX_GetOneItem;
		WfRequestParams params = new WfRequestParams();
		// The id is sent under the itemsEntity.item_id key the single-item endpoint reads.
		params.put("itemsEntity.item_id",item_id);
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",
							DetailsActivity.this);
				} catch (Exception e) {
				}
			}

			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String url = jsonObject.getString("dishes_info");
					webview.getSettings().setJavaScriptEnabled(true);
					webview.removeAllViews();
					// The two parts are joined by plain concatenation, so any slash between them
					// must come from BASE2 or from the reply path.
					webview.loadUrl(Serverl_SJLX.BASE2+url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}
}
