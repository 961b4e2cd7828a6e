/*
 * Shows a list of ads fetched from the server and opens the tapped ad in a detail screen. onCreate
 * binds the views, then posts one request with no parameters. The reply's "adList" array fills the
 * list field, and the adapter is built from that same list. An item click then reads the ad id
 * from the list at the tapped position.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.adapter.ActivityPastAdapter;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

public class ActivityPastActivity extends Activity {

	private ImageView back;
	private WfHttpUtil httpUtil;
	/**
	 * Filled only by the single request made in onCreate; the adapter shows these objects and item
	 * clicks read from them.
	 */
	private List<AdSkaiting> list;
	private ListView listview;
	private ActivityPastAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_past);
		httpUtil = WfHttpUtil.getInstance(ActivityPastActivity.this);
		list = new ArrayList<AdSkaiting>();
		initview();
		// Runs after initview so that listview is bound before the reply sets its adapter.
		GetActivityTheme();
	}

	 @Override
	 protected void onResume() {
	 // Each onResume has a matching onPause below, which lets Umeng analytics record when this
	 // screen is visible.
	 MobclickAgent.onResume(this);
	 super.onResume();
	 }
	 @Override
	 protected void onPause() {
	 MobclickAgent.onPause(this);
	 super.onPause();
	 }
	private void initview() {
		back = (ImageView) findViewById(R.id.activity_past_image_back);
		back.setOnClickListener(backOnClickListener);
		listview = (ListView) findViewById(R.id.activity_past_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(ActivityPastActivity.this,
						FirstTopImageActivity.class);
				// The row position indexes straight into list, so the row order must match the
				// adapter built from it.
				intent.putExtra("img_id", list.get(position).getAd_id()); // id
				startActivity(intent);
			}
		});
	}

	private void GetActivityTheme() {
		String url = Serverl_SJLX.SJLX_GetAllAd;
		WfRequestParams params = new WfRequestParams();

		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				// A failure to show the dialog is swallowed so it cannot stop the request.
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",
							ActivityPastActivity.this);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// If any entry lacks ad_img, ad_url or ad_id, the JSONException skips the
					// adapter step. For example, a third entry missing ad_url leaves two rows in
					// list but nothing on screen.
					JSONArray adList = new JSONObject(content)
							.getJSONArray("adList");
					for (int i = 0; i < adList.length(); i++) {
						JSONObject jj = adList.getJSONObject(i);
						list.add(new AdSkaiting(jj.getString("ad_img"), jj
								.getString("ad_url"), jj.getString("ad_id")));
					}
					adapter = new ActivityPastAdapter(ActivityPastActivity.this,
							list);
					listview.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				try {
					// The dialog is removed in onFinish and again in onFailure, with errors
					// ignored both times.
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

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ActivityPastActivity.this.finish();
		}
	};

}
