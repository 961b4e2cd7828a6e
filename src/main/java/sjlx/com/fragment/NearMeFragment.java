/*
 * Shows nearby dishes in a pull list. Creating the view starts the shared location service, and
 * each fix posts a request for page 1, 10 dishes, around that longitude,latitude. A 200 result
 * refills two parallel lists that the adapter reads. A successful answer stops location updates;
 * pulling down starts them again, so the next fix reloads the list. The HTTP callbacks run on the
 * UI thread, so the lists and views are touched there.
 */
package sjlx.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.DiarySelectDetailsActivity;
import sjlx.com.Location.service.LocationService;
import sjlx.com.R;
import sjlx.com.adapter.LocationNewAdapter;
import sjlx.com.application.ApplicationDemo;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.NewSearchDetails;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

/**
 * 附近的菜品：拿到一次定位后，按 "经度,纬度" 请求附近的菜品；下拉刷新重新定位。
 */
public class NearMeFragment extends Fragment implements WfOnListViewListener {
	private WfPullListView listview;
	// 附近没有菜品时的提示图
	private ImageView no_nearby;
	private LocationNewAdapter adapter;
	private WfHttpUtil httpUtil;
	// 两个列表一一对应：第 i 个菜品和它的发布者
	private List<NewSearchDetails> list;
	private List<UserClientInfo> userlist;
	/**
	 * Owned by the application; this fragment only registers its own listener, and removes it in
	 * onDestroyView.
	 */
	private LocationService locationService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nearme, container, false);
		httpUtil = WfHttpUtil.getInstance(getActivity());
		list = new ArrayList<NewSearchDetails>();
		userlist = new ArrayList<UserClientInfo>();
		listview = (WfPullListView) rootView.findViewById(R.id.secondshow_listview);
		no_nearby = (ImageView) rootView.findViewById(R.id.no_neraby_img);
		listview.setWfOnListViewListener(this);
		// 只取一页附近的菜品
		listview.setPullLoadEnable(false);
		// The adapter gets these very list instances, so a later clear/add followed by
		// notifyDataSetChanged updates it in place.
		adapter = new LocationNewAdapter(getActivity(), list, userlist);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表有一个头部，所以 position - 1 才是菜品的下标
				Intent intent = new Intent(getActivity(), DiarySelectDetailsActivity.class);
				intent.putExtra("item_id", list.get(position - 1).getDishesId());
				startActivity(intent);
			}
		});

		locationService = ((ApplicationDemo) getActivity().getApplication()).locationService;
		locationService.registerListener(mListener); // 注册监听
		locationService.start();
		return rootView;
	}

	/*
	 * 定位结果回调
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				// Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9". Each
				// accepted fix sends one request.
				getNearBy(location.getLongitude() + "," + location.getLatitude());
			}
		}
	};

	/*
	 * 附近的菜品
	 */
	private void getNearBy(String longitudeAndLatitude) {
		WfRequestParams params = new WfRequestParams();
		params.put("page", "1");
		params.put("count", "10");
		params.put("location", longitudeAndLatitude);
		httpUtil.post(Serverl_SJLX.New_SJLX_SearchNearBy, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// result and size are compared as strings. A non-200 result or a transport
					// failure leaves the listener registered and the service running.
					if ("200".equals(jsonObject.getString("result"))) {
						// 一次可用的结果就够了，停止定位
						locationService.unregisterListener(mListener); // 注销监听
						locationService.stop(); // 停止定位服务
						list.clear();
						userlist.clear();
						JSONObject content1 = jsonObject.getJSONObject("content");
						// A size of "0" skips reading dishesList; the lists are still cleared, so
						// the empty-state image shows.
						if (!"0".equals(content1.getString("size"))) {
							JSONArray dishesList = content1.getJSONArray("dishesList");
							for (int i = 0; i < dishesList.length(); i++) {
								JSONObject jj = dishesList.getJSONObject(i);
								JSONObject userinfo = jj.getJSONObject("clientInfo");
								// Both lists grow by one per dish in the same pass, keeping index
								// i paired. A missing field throws JSONException, which is caught
								// below before the adapter is notified.
								list.add(new NewSearchDetails(jj.getString("dishesId"), jj.getString("mainImg"),
										jj.getString("dishesTitle"), jj.getString("dishesTag"), jj.getString("distance")));
								userlist.add(new UserClientInfo(userinfo.getString("clientId"),
										userinfo.getString("clientHead"), userinfo.getString("clientName")));
							}
						}
						// 附近没有菜品时显示提示图
						no_nearby.setImageResource(R.drawable.no_nearby_img);
						no_nearby.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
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

	@Override
	public void onRefresh() {
		// 重新定位，新的定位结果会刷新列表
		locationService.registerListener(mListener); // 注册监听
		locationService.start();
		// The header is reset at once, not when data arrives; the reload happens whenever the next
		// fix comes in.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onDestroyView() {
		// Only unregisters; the service itself is stopped on the success path.
		locationService.unregisterListener(mListener); // 注销监听
		super.onDestroyView();
	}
}
