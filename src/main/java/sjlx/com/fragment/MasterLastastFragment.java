/*
 * Shows the newest shares from all users in a pull-to-refresh list, four per page, with no login
 * check. onCreateView registers a receiver for four actions, each of which reloads page one, and
 * loads the first page at once. getShareList and getShareListRefresh send the same page-one
 * request, replace the parallel lists mastermodle and usermodle with the reply and build a new
 * adapter over them. getShareListMore appends the next page to those lists and steps page back
 * when its request fails. The receiver is unregistered in onDestroy.
 */
package sjlx.com.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.R;
import sjlx.com.adapter.ListviewMasterAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.MasterPublicModle;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

public class MasterLastastFragment extends Fragment implements
		WfOnListViewListener {

	private ListviewMasterAdapter adapter;
	private List<MasterPublicModle> mastermodle;
	private List<UserClientInfo> usermodle;
	private WfHttpUtil httpUtil;
	/**
	 * The page last requested: both page-one loads set it to 1, and getShareListMore raises it and
	 * lowers it again when its request fails.
	 */
	private int page = 1;
	private WfPullListView listview;
	BroadCastMasterLastastFragment br;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.master_nearme, container,
				false);
		httpUtil = WfHttpUtil.getInstance(getActivity());
		br = new BroadCastMasterLastastFragment();
		IntentFilter filter = new IntentFilter();
		filter.addAction("personmastersingleadapterdelete");
		filter.addAction("PublicShareActivity");
		filter.addAction("MyInfoActivity");
		filter.addAction("FiveMyPublicAdapterdelete");
		// Any of the four actions triggers getShareList; the receiver stays registered until
		// onDestroy rather than onDestroyView.
		getActivity().registerReceiver(br, filter);
		
		mastermodle = new ArrayList<MasterPublicModle>();
		usermodle = new ArrayList<UserClientInfo>();
		listview = (WfPullListView) rootView
				.findViewById(R.id.masternear_listview);

		listview.setWfOnListViewListener(this);
		// The first page is requested as soon as the view exists, and rows appear when the reply
		// is handled.
		getShareList();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(br);
	}

	/**
	 * 接口 New_SJLX_GetShareList
	 */
	private void getShareList() {

		// Reset before sending, so a load-more after this asks for page 2.
		page = 1;

		String url = Serverl_SJLX.New_SJLX_GetShareList;
		WfRequestParams params = new WfRequestParams();
		// Only page and count are sent, with no client id.
		params.put("page", page + "");
		params.put("count", "4");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// On any other result, or on failure, both lists and the shown rows stay as
					// they were.
					if ("200".equals(result)) {

						// Cleared only once a "200" reply is in hand; size is not checked here, so
						// an empty shareList leaves an empty list on screen.
						mastermodle.clear();
						usermodle.clear();
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						JSONArray shareList = content1
								.getJSONArray("shareList");
						for (int i = 0; i < shareList.length(); i++) {
							JSONObject jj = shareList.getJSONObject(i);
							String shareId = jj.getString("shareId");
							String shareTitle = jj.getString("shareTitle");
							String inputTime = jj.getString("inputTime");
							String shareImg = jj.getString("shareImg");
							MasterPublicModle mpm = new MasterPublicModle(
									shareId, shareTitle, inputTime, shareImg);
							mastermodle.add(mpm);

							// 创建 用户信息
							JSONObject userinfo = jj
									.getJSONObject("clientInfo");
							String clientId = userinfo.getString("clientId");
							String clientHead = userinfo
									.getString("clientHead");
							String clientName = userinfo
									.getString("clientName");
							UserClientInfo clientInfo = new UserClientInfo(
									clientId, clientHead, clientName);
							usermodle.add(clientInfo);
						}
						// A fresh adapter over the same two lists; getShareListMore relies on it
						// when it appends to them and calls notifyDataSetChanged.
						adapter = new ListviewMasterAdapter(getActivity(),
								mastermodle, usermodle);
						listview.setAdapter(adapter);
					}

				} catch (JSONException e) {
					// The parse error is written both to standard output and as a stack trace.
					System.out.println(e);
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}
		});

	}

	
	/**
	 * 接口 New_SJLX_GetShareList
	 */
	private void getShareListRefresh() {

		// Sends the same request and parses it the same way as getShareList; onRefresh calls this
		// method, while the receiver and onCreateView use getShareList.
		page = 1;

		String url = Serverl_SJLX.New_SJLX_GetShareList;
		WfRequestParams params = new WfRequestParams();
		params.put("page", page + "");
		params.put("count", "4");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {

						mastermodle.clear();
						usermodle.clear();
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						JSONArray shareList = content1
								.getJSONArray("shareList");
						for (int i = 0; i < shareList.length(); i++) {
							JSONObject jj = shareList.getJSONObject(i);
							String shareId = jj.getString("shareId");
							String shareTitle = jj.getString("shareTitle");
							String inputTime = jj.getString("inputTime");
							String shareImg = jj.getString("shareImg");
							MasterPublicModle mpm = new MasterPublicModle(
									shareId, shareTitle, inputTime, shareImg);
							mastermodle.add(mpm);

							// 创建 用户信息
							JSONObject userinfo = jj
									.getJSONObject("clientInfo");
							String clientId = userinfo.getString("clientId");
							String clientHead = userinfo
									.getString("clientHead");
							String clientName = userinfo
									.getString("clientName");
							UserClientInfo clientInfo = new UserClientInfo(
									clientId, clientHead, clientName);
							usermodle.add(clientInfo);
						}
						adapter = new ListviewMasterAdapter(getActivity(),
								mastermodle, usermodle);
						listview.setAdapter(adapter);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

			}
		});

	}
	/**
	 * 接口 New_SJLX_GetShareList
	 */
	private void getShareListMore() {

		// Advanced before the request and taken back when it fails, so the first load-more after a
		// reload asks for page 2 with count 4.
		page++;

		String url = Serverl_SJLX.New_SJLX_GetShareList;
		WfRequestParams params = new WfRequestParams();
		params.put("page", page + "");
		params.put("count", "4");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					if ("200".equals(result)) {
						List<MasterPublicModle> listmore = new ArrayList<MasterPublicModle>();
						List<UserClientInfo> usermore = new ArrayList<UserClientInfo>();
						JSONObject content1 = jsonObject
								.getJSONObject("content");

						String size = content1.getString("size");
						// An empty page ends load-more but keeps the raised page number, so the
						// next attempt asks for the page after it.
						if (!size.equals("0")) {
							JSONArray shareList = content1
									.getJSONArray("shareList");
							for (int i = 0; i < shareList.length(); i++) {
								JSONObject jj = shareList.getJSONObject(i);
								String shareId = jj.getString("shareId");
								String shareTitle = jj.getString("shareTitle");
								String inputTime = jj.getString("inputTime");
								String shareImg = jj.getString("shareImg");
								MasterPublicModle mpm = new MasterPublicModle(
										shareId, shareTitle, inputTime,
										shareImg);
								listmore.add(mpm);

								// 创建 用户信息
								JSONObject userinfo = jj
										.getJSONObject("clientInfo");
								String clientId = userinfo.getString("clientId");
								String clientHead = userinfo
										.getString("clientHead");
								String clientName = userinfo
										.getString("clientName");
								UserClientInfo clientInfo = new UserClientInfo(
										clientId, clientHead, clientName);
								usermore.add(clientInfo);
							}
							// Shares and users are added in one step after the loop, so an item that
							// fails to parse adds neither.
							mastermodle.addAll(listmore);
							usermodle.addAll(usermore);
							adapter.notifyDataSetChanged();
							listview.stopLoadMore();
						} else {
							listview.stopLoadMore();
						}

					} else {
						// A non-200 reply undoes the increment: page 3 goes back to 2, and the
						// next load-more asks for page 3 again.
						page--;
						listview.stopLoadMore();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					page--;
					listview.stopLoadMore();
				}

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network failure rolls page back in the same way and ends load-more.
				page--;
				listview.stopLoadMore();
			}
		});

	}

	@Override
	public void onRefresh() {
		getShareListRefresh();
		// stopRefresh runs right after getShareListRefresh returns, not when its reply comes in.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// getShareListMore ends load-more from its callbacks on every outcome.
		getShareListMore();
	}
	
	class BroadCastMasterLastastFragment extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The four actions are checked one after another, and each leads to the same page-one
			// reload through getShareList.
			if (intent.getAction().equals("personmastersingleadapterdelete")) {
				getShareList();
			}
			if (intent.getAction().equals("PublicShareActivity")) {
				getShareList();
			}
			if (intent.getAction().equals("MyInfoActivity")) {
				getShareList();
			}
			if (intent.getAction().equals("FiveMyPublicAdapterdelete")) {
				getShareList();
			}
			
		}
		
	}
}
