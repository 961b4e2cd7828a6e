/*
 * Shows the detail web page of the item whose id arrives in the launching intent's item_id extra.
 * onCreate reads the id, binds the back button and WebView, then posts the id to the single-item
 * endpoint. On success the reply's dishes_info path is joined to BASE2 and loaded with JavaScript
 * enabled, while a progress dialog covers the request from its start until it finishes or fails.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

public class CollectionShowDetailsActivity extends Activity {

	private WfHttpUtil httpUtil;
	private ImageView back;
	private WebView webview;
	private String item_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_show_details);
		httpUtil = WfHttpUtil.getInstance(this);
		// Read before GetItemDetails, which sends it as the itemsEntity.item_id parameter.
		item_id = getIntent().getStringExtra("item_id");
		initview();
		GetItemDetails();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.collection_show_details_img_back);
		webview = (WebView) findViewById(R.id.collection_show_details_webview);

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
		params.put("itemsEntity.item_id", item_id);
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",
							CollectionShowDetailsActivity.this);
				} catch (Exception e) {
				}
			}

			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A reply lacking dishes_info throws, leaving the page blank apart from the
					// printed stack trace.
					String url = jsonObject.getString("dishes_info");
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
			public void onFailure(int statusCode, String content,
					Throwable error) {

				// Failure only removes the dialog; no message is shown and the screen stays open.
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}

}
