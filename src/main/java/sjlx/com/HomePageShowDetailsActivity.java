/*
 * Shows the details of one item whose id arrives in the "item_id" intent extra. onCreate binds the
 * views, then posts the id to the single-item endpoint through WfHttpUtil. A progress dialog is
 * shown when the request starts and removed when it finishes or fails. On success the response's
 * dishes_info path, prefixed with BASE2, is loaded into both web views, with JavaScript enabled
 * only on the first.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
 * 家，详细界面
 */
public class HomePageShowDetailsActivity extends Activity {
	private WebView webview;
	private WebView webview2;
	// 返回
	private ImageView back;
	private WfHttpUtil httpUtil;
	private String item_id;
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			HomePageShowDetailsActivity.this.finish();
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fielddinner_details);
		httpUtil = WfHttpUtil.getInstance(this);
		// getStringExtra returns null when the extra is absent; the value is sent unchanged as
		// itemsEntity.item_id.
		item_id = this.getIntent().getStringExtra("item_id");
		initview();
		GetItemDetails();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initview() {
		back = (ImageView) findViewById(R.id.show_details_img_back);
		back.setOnClickListener(this.backOnClickListener);
		webview = (WebView) findViewById(R.id.homepage_show_details_webview);
		webview2 = (WebView) findViewById(R.id.homepage_show_details_webview2);
	}
	private void GetItemDetails() {
		String url = Serverl_SJLX.SJLX_GetOneItem;
		WfRequestParams params = new WfRequestParams();
		params.put("itemsEntity.item_id", item_id);
		this.httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				// The dialog calls sit in empty catches, so a failure to show or remove the dialog
				// cannot stop the request callbacks.
				try {
					ShowCProgressDialog.showCProgressDialog("加载中", HomePageShowDetailsActivity.this);
				} catch (Exception e) {
				}
			}
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// If the body is not JSON or lacks dishes_info, the exception is printed and
					// neither web view loads anything.
					JSONObject jsonObject = new JSONObject(content);
					String url = jsonObject.getString("dishes_info");
					webview.getSettings().setJavaScriptEnabled(true);
					webview.removeAllViews();
					webview.loadUrl(Serverl_SJLX.BASE2 + url);
					// The second web view receives the same URL but keeps its default settings, so
					// JavaScript stays off there.
					webview2.loadUrl(Serverl_SJLX.BASE2 + url);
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
			public void onFailure(int statusCode, String content, Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}
}
