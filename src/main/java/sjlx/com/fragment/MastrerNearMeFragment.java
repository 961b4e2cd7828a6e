/*
 * Loads shares posted near the device's current position and shows them in a pull-to-refresh list.
 * A location fix from the shared location service calls getShareList with the coordinates. On a
 * "200" reply it rebuilds two parallel lists and a new adapter, then unregisters the listener and
 * stops location. Pull-to-refresh and four broadcast actions restart that cycle by registering the
 * listener and starting the service again. getShareListRefresh and getShareListMore query a
 * different endpoint with no location and fill the same two lists.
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.Location.service.LocationService;
import sjlx.com.R;
import sjlx.com.adapter.ListviewMasterNearMeAdapter;
import sjlx.com.application.ApplicationDemo;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.MasterPublicModle;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

/**
 * 高手附近
 * 
 */
public class MastrerNearMeFragment extends Fragment implements
		WfOnListViewListener {
	private WfPullListView listview;
	private ListviewMasterNearMeAdapter nearmeadapter;
	private WfHttpUtil httpUtil;
	/**
	 * Page number sent with each request; the first-page methods reset it to 1 and
	 * getShareListMore advances it.
	 */
	private int page = 1;
	/**
	 * Kept in step with usermodle: index i of both lists describes the same share and its author,
	 * and the adapter receives both lists together.
	 */
	private List<MasterPublicModle> mastermodle;
	private List<UserClientInfo> usermodle;
	BroadCastMasterNearFragment br;
	private LocationService locationService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.master_nearme, container,
				false);
		httpUtil = WfHttpUtil.getInstance(getActivity());
		// Registered on the activity with four custom action strings, and unregistered in
		// onDestroy. The receiver handles each of these actions the same way.
		br = new BroadCastMasterNearFragment();
		IntentFilter filter = new IntentFilter();
		filter.addAction("personmastersingleadapterdelete");
		filter.addAction("PublicShareActivity");
		filter.addAction("MyInfoActivity");
		filter.addAction("FiveMyPublicAdapterdelete");
		getActivity().registerReceiver(br, filter);

		mastermodle = new ArrayList<MasterPublicModle>();
		usermodle = new ArrayList<UserClientInfo>();
		listview = (WfPullListView) rootView
				.findViewById(R.id.masternear_listview);
		listview.setWfOnListViewListener(this);
		// Load-more is switched off here, so only pull-to-refresh reaches this fragment, through
		// onRefresh.
		listview.setPullLoadEnable(false);

		locationService = ((ApplicationDemo) getActivity().getApplication()).locationService;
		// The listener is registered before start so that the first fix is delivered. It stays
		// registered until a request returns result "200" or the fragment is destroyed.
		locationService.registerListener(mListener); // 注册监听
		locationService.start();

		return rootView;
	}

	/*****
	 * 
	 * 定位结果回调，重写onReceiveLocation方法
	 * 
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only null fixes and server-error fixes are dropped; every other location type sends
			// a query.
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				// Longitude comes first, then latitude, joined by a comma; for example 116.40 and
				// 39.91 give "116.40,39.91", which is sent as the location parameter.
				String longitudeAndLatitude = location.getLongitude() + ","
						+ location.getLatitude();
				getShareList(longitudeAndLatitude);
			}
		}

	};

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, because the receiver belongs to the activity and
		// would otherwise keep calling into this fragment after it is gone; so is the listener of
		// the application-wide location service.
		getActivity().unregisterReceiver(br);
		locationService.unregisterListener(mListener); // 注销监听
		super.onDestroy();
	}

	/*
	 * 解析高手附近的moder
	 */
	private void getShareList(final String longitudeAndLatitude) {
		// The nearby query always asks for the first page, with 10 items.
		page = 1;
		String url = Serverl_SJLX.New_SJLX_GetShareListNearBy;
		WfRequestParams params = new WfRequestParams();
		params.put("page", page + "");
		params.put("count", "10");
		params.put("location", longitudeAndLatitude);
		// onFailure does nothing, so after a network error the listener stays registered and a
		// later fix, if the service delivers one, sends the request again.
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// Any other result leaves the lists, the adapter and the running location
					// service untouched.
					if ("200".equals(result)) {
						// Both lists are cleared before parsing so they stay the same length. If
						// parsing then throws, they stay empty or partly filled.
						mastermodle.clear();
						usermodle.clear();
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						// Size is compared as a string; "0" means nothing was found nearby and
						// leads to the else branch.
						if (!content1.getString("size").equals("0")) {
							JSONArray shareList = content1
									.getJSONArray("shareList");
							for (int i = 0; i < shareList.length(); i++) {
								// A missing key in any entry throws JSONException, which ends the
								// loop and skips the adapter and the unregistering below. Location
								// then keeps running and the next fix tries again.
								JSONObject jj = shareList.getJSONObject(i);
								String shareId = jj.getString("shareId");
								String shareTitle = jj.getString("shareTitle");
								String inputTime = jj.getString("inputTime");
								String shareImg = jj.getString("shareImg");
								String distance = jj.getString("distance");

								// Only this query passes distance; the paging methods use the
								// four-argument constructor.
								MasterPublicModle mpm = new MasterPublicModle(
										shareId, shareTitle, inputTime,
										shareImg,distance);
								mastermodle.add(mpm);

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
							// A new adapter is built on every successful load instead of updating
							// the old one.
							nearmeadapter = new ListviewMasterNearMeAdapter(
									getActivity(), mastermodle, usermodle);
							listview.setAdapter(nearmeadapter);

							// Stopping after the first good result keeps later fixes from
							// replacing the list until a refresh or broadcast starts location
							// again.
							locationService.unregisterListener(mListener); // 注销监听
							locationService.stop(); // 停止定位服务
						} else {
							// An empty result also stops location, so no further fixes re-query. The
							// emptied lists are handed back to the list view.
							nearmeadapter = new ListviewMasterNearMeAdapter(
									getActivity(), mastermodle, usermodle);
							listview.setAdapter(nearmeadapter);
							ToastUtil.show(getActivity(), "附近没有");
							locationService.unregisterListener(mListener); // 注销监听
							locationService.stop(); // 停止定位服务
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}
		});
	}

	/*
	 * 下拉刷新
	 */
	private void getShareListRefresh() {
		// First page of the general share list, 4 items, with no location and no size check.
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
						// With no size check, a reply without shareList throws here after both
						// lists were already cleared.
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
						nearmeadapter = new ListviewMasterNearMeAdapter(
								getActivity(), mastermodle, usermodle);

						listview.setAdapter(nearmeadapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}
		});
	}

	/*
	 * 上拉加载更多
	 */
	private void getShareListMore() {
		// Incremented before the request is sent, so the next call asks for the following page
		// even if this one fails.
		page = page + 1;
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
						// Shares are collected in listmore and appended only after the loop, while
						// author info goes straight into usermodle inside the loop.
						List<MasterPublicModle> listmore = new ArrayList<MasterPublicModle>();
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						if (!content1.getString("size").equals("0")) {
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
							mastermodle.addAll(listmore);
							// stopLoadMore runs in both branches so the list view leaves its
							// loading state whether or not items came back.
							listview.stopLoadMore();
						} else {
							listview.stopLoadMore();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}
		});
	}

	@Override
	public void onRefresh() {
		// stopRefresh closes the header at once. The list is reloaded later, by getShareList, when
		// the next location fix arrives.
		locationService = ((ApplicationDemo) getActivity().getApplication()).locationService;
		locationService.registerListener(mListener); // 注册监听
		locationService.start();
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	/*
	 * 广播
	 */
	class BroadCastMasterNearFragment extends BroadcastReceiver {

		/**
		 * Because of the filter, only the four actions arrive here. Each one runs the same steps
		 * as onRefresh: fetch the service, register the listener, start location and close the
		 * refresh header.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("personmastersingleadapterdelete")) {
				
				locationService = ((ApplicationDemo) getActivity().getApplication()).locationService;
				locationService.registerListener(mListener); // 注册监听
				locationService.start();
				listview.stopRefresh();
			}
			if (intent.getAction().equals("PublicShareActivity")) {
				locationService = ((ApplicationDemo) getActivity().getApplication()).locationService;
				locationService.registerListener(mListener); // 注册监听
				locationService.start();
				listview.stopRefresh();
			}
			if (intent.getAction().equals("MyInfoActivity")) {
				locationService = ((ApplicationDemo) getActivity().getApplication()).locationService;
				locationService.registerListener(mListener); // 注册监听
				locationService.start();
				listview.stopRefresh();
			}
			if (intent.getAction().equals("FiveMyPublicAdapterdelete")) {
				
				locationService = ((ApplicationDemo) getActivity().getApplication()).locationService;
				locationService.registerListener(mListener); // 注册监听
				locationService.start();
				listview.stopRefresh();
				
			}
		}

	}

}
