/*
 * Shows a pull-to-refresh list of dishes fetched from the server three at a time, each row paired
 * with the client who posted it. Creating the view loads page 1. A pull refresh reloads page 1 and
 * replaces the lists, while load-more asks for the next page and appends to them. The dishes and
 * the client infos are kept as two parallel lists that share indexes and are handed together to
 * the no-ad adapter. Load-more notifies the adapter built by the page-1 load, so a page-1 load has
 * to succeed first.
 */
package sjlx.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.DiarySelectDetailsActivity;
import sjlx.com.R;
import sjlx.com.adapter.DiarySelectionAdapter;
import sjlx.com.adapter.DiarySelectionNoAdAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.modle.DiarySelector;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

//第二大类总的菜谱！！！！！
public class DiarySelectionFragment extends Fragment implements WfOnListViewListener {
	private WfPullListView wfpulllistview;
	 // 第二大类
	private int page = 1;
	/**
	 * Ad entries parsed by GetAdvertising, appended on each of its successful calls.
	 */
	private List<AdSkaiting> list;
	/**
	 * Dishes in display order; index i here matches index i in UserClientInfolist.
	 */
	private List<DiarySelector> list_second;
	private DiarySelectionAdapter adapter;
	private WfHttpUtil httpUtil;
	private DiarySelectionNoAdAdapter noadadapter;
	private List<UserClientInfo> UserClientInfolist;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.first_show_new, container, false);
		httpUtil = WfHttpUtil.getInstance(this.getActivity());
		list = new ArrayList<>();
		list_second = new ArrayList<>();
		UserClientInfolist = new ArrayList<>();
		wfpulllistview = (WfPullListView) rootView.findViewById(R.id.wfPullListView);
		// This fragment receives the list's refresh and load-more callbacks.
		wfpulllistview.setWfOnListViewListener(this);
		
		wfpulllistview.setPullRefreshEnable(true);
		
		wfpulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						DiarySelectDetailsActivity.class);
				// The dish index is position minus one: position 1 opens list_second.get(0), and
				// position 4 after two pages of three opens get(3).
				intent.putExtra("item_id", list_second.get(position-1).getDishesId());
				startActivity(intent);
			}
		});
		
		// The first load starts as soon as the view is built.
		HomeGetAllInfo();
		return rootView;
	}

	@Override
	public void onRefresh() {
		HomeGetAllInfo();
		// stopRefresh runs right after the post call returns, without waiting for the response
		// callbacks.
		wfpulllistview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		HomeGetAllInfoLoadMore();
	}

	/**
	 *  获得广告图片
	 */
	private void GetAdvertising() {
		// Each adList entry becomes an AdSkaiting built from its ad_img, ad_url and ad_id strings,
		// and page 1 of the dishes is requested after the parse.
		String url = Serverl_SJLX.SJLX_GetAd;
		httpUtil.post(url, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				// Dialog calls are wrapped so any exception they throw is ignored and the request
				// goes on.
				try {
					ShowCProgressDialog.showCProgressDialog("加载中...",
							getActivity());
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONArray adList = jsonObject.getJSONArray("adList");
					for (int i = 0; i < adList.length(); i++) {
						JSONObject jj = adList.getJSONObject(i);
						list.add(new AdSkaiting(jj.getString("ad_img"), jj
								.getString("ad_url"), jj.getString("ad_id")));

					}
					// Dishes are fetched only when the ads parsed without a JSONException.
					HomeGetAllInfo();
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
	/**
	 * 从第一页重新获得第二大类数据
	 */
	private void HomeGetAllInfo() {
		// Resetting to 1 means the next load-more asks for page 2.
		page = 1;
		
		String url = Serverl_SJLX.New_getDishesList;
        WfRequestParams params = new WfRequestParams();
        // Three dishes are asked for per page; count and page go to the server as strings.
        params.put("count", "3");
        params.put("page", page+"");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中", getActivity());
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(final int statusCode, final String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					
					String result = jsonObject.getString("result");
					// Any result other than "200" leaves the current lists and adapter as they
					// were.
					if ("200".equals(result)) {
						// Both lists are cleared together and only on a "200" result, so a failed
						// refresh keeps the old rows.
						list_second.clear();
						UserClientInfolist.clear();
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						JSONArray dishesList = content1
								.getJSONArray("dishesList");
						List<DiarySelector> list_fourth = new ArrayList<>();
						for (int i = 0; i < dishesList.length(); i++) {
							JSONObject jj = dishesList.getJSONObject(i);
							// Each dish must carry a clientInfo with clientId, clientHead and
							// clientName; a missing key throws JSONException, which skips the rest
							// of the parse and the adapter update.
							JSONObject userinfo = jj.getJSONObject("clientInfo");
							String clientId = userinfo.getString("clientId");
							String clientHead = userinfo.getString("clientHead");
							String clientName = userinfo.getString("clientName");
							UserClientInfo clientInfo = new UserClientInfo(clientId, clientHead, clientName);
							UserClientInfolist.add(clientInfo);
							list_fourth.add(new DiarySelector(jj
									.getString("dishesId"), jj.getString("dishesTitle"),
									jj.getString("dishesTag"), jj
											.getString("mainImg")));
						}
						list_second.addAll(list_fourth);
						// A new adapter is built over the two lists on every successful page-1
						// load; load-more later notifies this same instance.
						noadadapter = new DiarySelectionNoAdAdapter(getActivity(), list_second,UserClientInfolist);
						wfpulllistview.setAdapter(noadadapter);
					}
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
					System.out.println("为什么不行"+e);
				}
				// A network failure only shows a toast; the lists keep their old rows.
				ToastUtil.show(getActivity(), "请检查网络连接");
			}
		});
	}

	private void HomeGetAllInfoLoadMore() {
		// The page advances before the request is sent and goes back when it fails; after a
		// refresh and two load-mores, page is 3.
		page = page+1;
		
		String url = Serverl_SJLX.New_getDishesList;
        WfRequestParams params = new WfRequestParams();
        params.put("count", "3");
        params.put("page", page+"");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					List<DiarySelector> list_third = new ArrayList<>();
					List<UserClientInfo> user_third = new ArrayList<>();
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						// A size of "0" ends the load without touching the lists or page.
						String size = content1.getString("size");
						if(!size.equals("0")){
							JSONArray dishesList = content1
									.getJSONArray("dishesList");
							for (int i = 0; i < dishesList.length(); i++) {
								JSONObject jj = dishesList.getJSONObject(i);
								JSONObject userinfo = jj.getJSONObject("clientInfo");
								String clientId = userinfo.getString("clientId");
								String clientHead = userinfo.getString("clientHead");
								String clientName = userinfo.getString("clientName");
								UserClientInfo clientInfo = new UserClientInfo(clientId, clientHead, clientName);
								// Users are gathered in the same order as the dishes below and
								// added with them, keeping both lists the same length.
								user_third.add(clientInfo);
								list_third.add(new DiarySelector(jj
										.getString("dishesId"), jj.getString("dishesTitle"),
										jj.getString("dishesTag"), jj
												.getString("mainImg")));
							}
							// Appending to the lists the adapter already holds and then notifying
							// it shows the new rows: after page 2, six dishes are listed.
							list_second.addAll(list_third);
							UserClientInfolist.addAll(user_third);
							noadadapter.notifyDataSetChanged();
							wfpulllistview.stopLoadMore();
						}else{
							wfpulllistview.stopLoadMore();
						}
					} else {
						// A non-200 result, a parse error and a network failure each step page
						// back, so the next load-more asks for that page again.
						page--;
						wfpulllistview.stopLoadMore();
					}
				} catch (JSONException e) {
					System.out.println(e);
					e.printStackTrace();
					page--;
					wfpulllistview.stopLoadMore();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				page--;
				wfpulllistview.stopLoadMore();
			}
		});
	}

}
