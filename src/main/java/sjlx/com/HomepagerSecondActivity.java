/*
 * Searches dishes by keyword and lists the matches. Pressing the keyboard action or the button
 * clears the list, then inimation checks the text and Getinfomation posts it, with the user's
 * phone or "0" when logged out, to the keyword search endpoint. Each entry of a "200" response
 * becomes a HomePagerSecondMap appended to the shared list, and a new adapter is set over it.
 * Tapping a row opens DetailsActivity with that row's item_id. A receiver for three actions is
 * registered in onCreate and unregistered in onDestroy.
 */
package sjlx.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.adapter.HomapagerSecondAdapter;
import sjlx.com.dao.UserDAO;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;

/**
 * 首页菜品搜索详细界面主要功能用以搜索菜品
 */
public class HomepagerSecondActivity extends Activity {
	private WfHttpUtil httpUtil;
	private String str_edittext;
	// 返回
	private ImageView back;
	private EditText edittext;
	private Button button;
	private ListView listview;
	private HomapagerSecondAdapter adapter;
	private List<HomePagerSecondMap> list;
	private UserDAO dao;
	// 广播
	BroadcastSerach br;

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			HomepagerSecondActivity.this.finish();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg_homepager_second);
		// 广播注册
		br = new BroadcastSerach();
		IntentFilter filter = new IntentFilter();
		filter.addAction("first");
		filter.addAction("collection_third");
		filter.addAction("collection_second");
		// Registered here and removed in onDestroy, so the receiver is live for the whole life of
		// the activity.
		HomepagerSecondActivity.this.registerReceiver(br, filter);
		httpUtil = WfHttpUtil.getInstance(this);
		dao = new UserDAO(this);
		initview();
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.homepager_search_image_back);
		back.setOnClickListener(backOnClickListener);

		edittext = (EditText) findViewById(R.id.homepagersecond_edittext);
		listview = (ListView) findViewById(R.id.homepagersecond_listviewshow);

		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				str_edittext = edittext.getText().toString().trim();
				// The list is cleared first so that a new search does not append to earlier
				// results, and the list view is told. An empty query still clears it, but sends
				// no request.
				list.clear();
				listview.setAdapter(adapter);
				inimation();
				// Returning false leaves the event unconsumed, so the editor's default action
				// handling still runs after the search starts.
				return false;
			}
		});

		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(HomepagerSecondActivity.this, DetailsActivity.class);
				// arg2 is the tapped position and indexes the same list the adapter shows, so the
				// list must not be changed without resetting the adapter.
				intent.putExtra("item_id", list.get(arg2).getItem_id());
				startActivity(intent);
			}
		});

		// The list is created after the listeners are attached, but before any of them can fire,
		// because they only react to user input after onCreate returns.
		list = new ArrayList<HomePagerSecondMap>();
		button = (Button) findViewById(R.id.homepagersecond_but);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same reset as the keyboard action: old results are dropped before the new
				// request is sent.
				list.clear();
				listview.setAdapter(adapter);
				inimation();
			}
		});
	}
	private void inimation() {
		str_edittext = edittext.getText().toString().trim();
		// The text is trimmed first, so "   " counts as empty and only shows a toast, without
		// sending any request.
		if (TextUtils.isEmpty(str_edittext)) {
			ToastUtil.show(this.getApplicationContext(), "请填写");
		} else {
			Getinfomation();
		}
	}
	// 得到菜的信息
	private void Getinfomation() {
		String url = Serverl_SJLX.SJLX_SearchByKeywords;
		WfRequestParams params = new WfRequestParams();
		// Logged-out users are sent as phone "0" so that the parameter is always present.
		if (TextUtils.isEmpty(GetPhone.getPhone(HomepagerSecondActivity.this))) {
			params.put("clientEntity.client_phone", "0");
		} else {
			params.put("clientEntity.client_phone", GetPhone.getPhone(HomepagerSecondActivity.this));
		}
		params.put("keyWords", str_edittext);
		this.httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中。。。", HomepagerSecondActivity.this.getApplicationContext());
				} catch (Exception e) {
				}
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						JSONArray datalist = jsonObject.getJSONArray("content");
						// Every entry must carry all eleven fields. A missing one makes getString
						// throw and stops the loop; entries added before it stay in the list, but
						// no new adapter is set.
						for (int i = 0; i < datalist.length(); i++) {
							JSONObject jj = datalist.getJSONObject(i);
							String dishes_name = jj.getString("dishes_name");
							String dishes_title = jj.getString("dishes_title");
							String item_id = jj.getString("item_id");
							String item_img = jj.getString("item_img");
							String shop_address_tag = jj.getString("shop_address_tag");
							String dishes_price = jj.getString("dishes_price");
							String collection_tag = jj.getString("collection");
							String longitude = jj.getString("longitude");
							String latitude = jj.getString("latitude");
							String dishes_info = jj.getString("dishes_info");
							String weixin_title = jj.getString("weixin_title");
							HomePagerSecondMap maplist = new HomePagerSecondMap(dishes_name, dishes_title, item_id, item_img,
									shop_address_tag, dishes_price, collection_tag, longitude,
									latitude, dishes_info, weixin_title);
							list.add(maplist);
						}
						// A fresh adapter is built over the same list object on each successful
						// search.
						adapter = new HomapagerSecondAdapter(HomepagerSecondActivity.this, list);
						listview.setAdapter(adapter);
					} else if ("306".equals(result)) {
						// "306" means nothing matched and names the keyword in a toast; any other
						// result code is ignored.
						ToastUtil.show(HomepagerSecondActivity.this, "没有搜索到关于"+str_edittext+"的菜品");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The parent callback runs after parsing, even when a JSONException was caught.
				super.onSuccess(statusCode, content);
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
	// 广播
	class BroadcastSerach extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getAction();
			// Only the action name is compared, and no branch changes this screen's state.
			if (name.equals("first")) {
			}
		}
	}
}
