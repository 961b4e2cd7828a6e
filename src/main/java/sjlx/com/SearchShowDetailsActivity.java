/*
 * Shows one search result's details in a web view. The item id from the launching intent is posted
 * to the server, and the returned page path is loaded relative to a base address. Umeng analytics
 * is told when the screen resumes and pauses, and a progress dialog covers the request until it
 * finishes or fails.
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

public class SearchShowDetailsActivity extends Activity {
	private WebView webview;
	private WfHttpUtil httpUtil;
	private String item_id;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_show_details);
		httpUtil = WfHttpUtil.getInstance(this);
		// item_id is read from the launching intent's string extra and sent as
		// itemsEntity.item_id; it is null if the extra was not supplied.
		item_id = getIntent().getStringExtra("item_id");
		initview();
		GetItemDetails();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent onResume and onPause calls are paired on each visit so the analytics
		// can track the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.search_show_details_img_back);
		webview = (WebView) findViewById(R.id.search_show_details_webview);
		back.setOnClickListener(backOnClickListener);
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};

	private void GetItemDetails() {
		String url = Serverl_SJLX.SJLX_GetOneItem;
		WfRequestParams params = new WfRequestParams();
		params.put("itemsEntity.item_id", item_id);
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中", SearchShowDetailsActivity.this);
				} catch (Exception e) {
				}
			}

			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onSuccess(int statusCode, String content) {
				String url;
				try {
					JSONObject jsonObject = new JSONObject(content);
					// The response's dishes_info value is a path that is appended to BASE2 to form
					// the page address. If the key is missing, the JSONException is logged and
					// nothing loads.
					url = jsonObject.getString("dishes_info");
					webview.getSettings().setJavaScriptEnabled(true);
					webview.removeAllViews();
					webview.loadUrl(Serverl_SJLX.BASE2 + url);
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
