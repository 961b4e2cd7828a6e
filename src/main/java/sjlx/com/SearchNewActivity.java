/*
 * Keyword search screen for dishes. Pressing the keyboard's search or Enter key checks the text,
 * posts it to the search endpoint and shows the matches in a list; tapping a row opens a detail
 * screen. A successful response is parsed into two lists kept in step: dishes go in list_second
 * and their authors in UserClientInfolist, and both are handed to one adapter. Pull-to-refresh and
 * load-more are switched off, so only the first page of results is ever requested.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.adapter.DiarySelectionNoAdAdapter;
import sjlx.com.adapter.HomapagerSecondAdapter;
import sjlx.com.clearedittext.ClearEditText;
import sjlx.com.dao.UserDAO;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.DiarySelector;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;
import sjlx.com.util.WfStrUtil;

public class SearchNewActivity extends Activity implements WfOnListViewListener {
	private UserDAO dao;
	private WfHttpUtil httpUtil;
	private ClearEditText search;
	private WfPullListView listview;
	private HomapagerSecondAdapter adapter;
	private String str_edittext;
	private List<HomePagerSecondMap> list;
	private TextView cancel;
	private ImageView img_bg;
	/**
	 * Page number sent with each search; HomeGetAllInfo resets it to 1 every time and nothing
	 * increments it.
	 */
	private int page = 1;
	/**
	 * Dish rows for the current results. Index i here and index i in UserClientInfolist come from
	 * the same JSON element, so the two lists must be cleared and filled together.
	 */
	private List<DiarySelector> list_second;
	private DiarySelectionNoAdAdapter noadadapter;
	private List<UserClientInfo> UserClientInfolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_new);
		httpUtil = WfHttpUtil.getInstance(this);
		dao = new UserDAO(this);
		initview();
	}

	private void initview() {
		img_bg = (ImageView) findViewById(R.id.search_img_bg);
		img_bg.setImageBitmap(WfStrUtil.readBitMap(this,R.drawable.searchnew_bg));
		search = (ClearEditText) findViewById(R.id.clearedittext_search);
		listview = (WfPullListView) findViewById(R.id.homepagersecond_listviewshow);
		listview.setWfOnListViewListener(this);
		// 上拉加载 ,下拉刷新都没有效果
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		cancel = (TextView) findViewById(R.id.searchnew_cancel);
		cancel.setOnClickListener(backOnClickListener);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Returning true marks the key event as handled; any other action or key returns
				// false so the editor's default handling runs.
				boolean isFinishEvent = false;
				// Keyboard search actions may arrive with a null event, so the Enter check tests
				// for null before reading the key code.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 搜索
					str_edittext = search.getText().toString().trim();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before the request so it does not cover the results.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					list.clear();
					inimation();
					isFinishEvent = true;
				}
				return isFinishEvent;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(SearchNewActivity.this, DiarySelectDetailsActivity.class);
				// The clicked position is one more than the data index, so position 1 opens
				// list_second element 0; the dish id is passed under item_id.
				intent.putExtra("item_id", list_second.get(arg2 - 1).getDishesId());
				startActivity(intent);
			}
		});
		// The lists are created after the listeners are attached, which works because the
		// listeners only read them on later user input.
		list = new ArrayList<HomePagerSecondMap>();
		list_second = new ArrayList<DiarySelector>();
		UserClientInfolist = new ArrayList<UserClientInfo>();
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Re-reads the trimmed text. An empty or all-space entry shows a toast and shakes the field
	 * instead of sending a request.
	 */
	private void inimation() {
		str_edittext = search.getText().toString().trim();
		// 进行搜索。。
		if (TextUtils.isEmpty(str_edittext)) {
			ToastUtil.show(this.getApplicationContext(), "请填写输入的内容");
			search.setShakeAnimation();
		} else {
			HomeGetAllInfo();
		}
	}

	private void Getinfomation() {
		String url = Serverl_SJLX.SJLX_SearchByKeywords;
		WfRequestParams params = new WfRequestParams();
		if (TextUtils.isEmpty(GetPhone.getPhone(SearchNewActivity.this))) {
			params.put("clientEntity.client_phone", "0");
		} else {
			params.put("clientEntity.client_phone", GetPhone.getPhone(SearchNewActivity.this));
		}
		params.put("keyWords", str_edittext);
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中。。。", SearchNewActivity.this.getApplicationContext());
				} catch (Exception e) {}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						JSONArray datalist = jsonObject.getJSONArray("content");
						listview.setVisibility(View.VISIBLE);
						for (int i = 0; i < datalist.length(); i++) {
							JSONObject item = datalist.getJSONObject(i);
							String dishes_name = item.getString("dishes_name");
							String dishes_title = item.getString("dishes_title");
							String item_id = item.getString("item_id");
							String item_img = item.getString("item_img");
							String shop_address_tag = item.getString("shop_address_tag");
							String dishes_price = item.getString("dishes_price");
							String collection_tag = item.getString("collection");
							String longitude = item.getString("longitude");
							String latitude = item.getString("latitude");
							String dishes_info = item.getString("dishes_info");
							String weixin_title = item.getString("weixin_title");
							HomePagerSecondMap maplist = new HomePagerSecondMap(dishes_name, dishes_title, item_id,
									item_img, shop_address_tag, dishes_price, collection_tag, longitude, latitude,
									dishes_info, weixin_title);
							list.add(maplist);
						}
						adapter = new HomapagerSecondAdapter(SearchNewActivity.this, list);
						listview.setAdapter(adapter);
					} else if ("306".equals(result)) {
						// 没有数据，提示没有搜索到相关菜品
						ToastUtil.show(SearchNewActivity.this, "没有搜索到关于" + str_edittext + "的菜品");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, content);

			}

			@Override
			public void onFinish() {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {}

			}
		});
	}

	/**
	 * Pull refresh and load more are disabled in initview, so these callbacks have nothing to do.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	private void HomeGetAllInfo() {
		// Every search restarts at page 1 with a count of 1000, and no follow-up request is made
		// for later pages.
		page = 1;
		String url = Serverl_SJLX.New_SJLX_SearchByKeyWords;
		WfRequestParams commonparms = new WfRequestParams();
		commonparms.put("keyWords", str_edittext);
		commonparms.put("count", "1000");
		commonparms.put("page", page + "");
		httpUtil.post(url, commonparms, new WfStringHttpResponseListener() {			
			public void onStart() {
				try {
					// The dialog is shown against the activity itself; any exception from showing
					// it is swallowed so onStart never throws.
					ShowCProgressDialog.showCProgressDialog("加载中", SearchNewActivity.this);
				} catch (Exception e) {
				}
			}
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// Any result other than 200 is ignored, and the list keeps whatever it showed
					// before.
					if ("200".equals(result)) {
						JSONObject contentObject = jsonObject.getJSONObject("content");
						// size is compared as text, so only the exact string 0 counts as no
						// results.
						if (!(contentObject.getString("size").equals("0"))) {
							listview.setVisibility(View.VISIBLE);
							list_second.clear();
							// 用户信息与列表项一一对应，需一起清空
							UserClientInfolist.clear();
							JSONArray dishesList = contentObject.getJSONArray("dishesList");
							// Rows go into list_parsed and join list_second only after every
							// element has parsed. A JSONException part way through stops the parse
							// before addAll and before a new adapter is set.
							List<DiarySelector> list_parsed = new ArrayList<DiarySelector>();
							for (int i = 0; i < dishesList.length(); i++) {
								JSONObject item = dishesList.getJSONObject(i);
								// 添加头像
								JSONObject userinfo = item.getJSONObject("clientInfo");
								String clientId = userinfo.getString("clientId");
								String clientHead = userinfo.getString("clientHead");
								String clientName = userinfo.getString("clientName");
								UserClientInfo clientInfo = new UserClientInfo(clientId, clientHead, clientName);
								UserClientInfolist.add(clientInfo);
								DiarySelector maplist = new DiarySelector(item.getString("dishesId"),
										item.getString("dishesTitle"), item.getString("dishesTag"),
										item.getString("mainImg"));
								list_parsed.add(maplist);
							}
							list_second.addAll(list_parsed);
							// A new adapter is built on every successful search, wrapping the same
							// two list objects.
							noadadapter = new DiarySelectionNoAdAdapter(SearchNewActivity.this, list_second,
									UserClientInfolist);
							listview.setAdapter(noadadapter);
						} else {
							list_second.clear();
							UserClientInfolist.clear();
							listview.setAdapter(noadadapter);// 让列表按清空后的数据重新显示，不留旧行
							// 没有数据，提示没有搜索到相关菜品
							ToastUtil.show(SearchNewActivity.this, "没有搜索到关于" + str_edittext + "的菜品");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The dialog is removed both on finish and on failure; errors from removing it are
			// swallowed.
			public void onFinish() {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}

			public void onFailure(int statusCode, String content, Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
					System.out.println("为什么不行"+e);
				}
			}
		});
	}
}
