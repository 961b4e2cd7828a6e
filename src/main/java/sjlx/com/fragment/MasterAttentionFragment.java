/*
 * Shows the shares posted by the users the logged-in client follows, in a pull-to-refresh list
 * filled four at a time. When no user id is stored, the list is hidden and a login image is shown;
 * tapping it opens LoginActivity. Result code 7 for request 1121, or a login broadcast, then shows
 * the list and loads page one. getUserAttention resets page to 1 and replaces the two parallel
 * lists mastermodle and usermodle, while getUserAttentionMore appends the next page to them and
 * rolls page back when a request fails. A third image replaces the list when the server reports no
 * shares.
 */
package sjlx.com.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.LoginActivity;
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
import sjlx.com.util.GetUserId;
import sjlx.com.util.WfStrUtil;

public class MasterAttentionFragment extends Fragment implements
		WfOnListViewListener {

	private WfPullListView hplistview;
	private ListviewMasterAdapter adapter;
	private WfHttpUtil httpUtil;
	/**
	 * Holds the shares, while usermodle holds the poster of the share at the same index; both are
	 * cleared together and filled item by item.
	 */
	private List<MasterPublicModle> mastermodle;
	private List<UserClientInfo> usermodle;
	/**
	 * The page last requested: getUserAttention sets it to 1, and getUserAttentionMore raises it
	 * by one per request and lowers it again when that request fails.
	 */
	private int page = 1;
	private ImageView img_no_login;
	private ImageView img_no_attention;
	BroadCastMasterAttention br;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.master_nearme, container,
				false);
		// Registered here and unregistered in onDestroyView, so a new view registers it once. The
		// login and adapter actions show the list and reload page one; the quit action shows the
		// login prompt.
		br = new BroadCastMasterAttention();
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginSendBroadcast");
		filter.addAction("permasteradapter");
		filter.addAction("loginSendBroadcast_quit");
		getActivity().registerReceiver(br, filter);
		
		httpUtil = WfHttpUtil.getInstance(getActivity());
		mastermodle = new ArrayList<MasterPublicModle>();
		usermodle = new ArrayList<UserClientInfo>();
		hplistview = (WfPullListView) rootView
				.findViewById(R.id.masternear_listview);

		hplistview.setWfOnListViewListener(this);

		img_no_login = (ImageView) rootView
				.findViewById(R.id.masternear_nologin_img);
		img_no_login.setImageBitmap(WfStrUtil.readBitMap(getActivity(),
				R.drawable.no_login_share));

		// With no stored user id, no request is made; the login image stands in for the list until
		// a login is reported.
		if (TextUtils.isEmpty(GetUserId.getUserid(getActivity()))) {
			hplistview.setVisibility(View.GONE);
			img_no_login.setVisibility(View.VISIBLE);

		} else {
			hplistview.setVisibility(View.VISIBLE);
			img_no_login.setVisibility(View.GONE);

			getUserAttention();

		}

		img_no_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_login = new Intent(getActivity(),
						LoginActivity.class);
				// Request code 1121 is the one onActivityResult checks for.
				intent_login.putExtra("tag", "master_attention");
				startActivityForResult(intent_login, 1121);
			}
		});

		img_no_attention = (ImageView) rootView
				.findViewById(R.id.masternear_noattention_img);
		img_no_attention.setImageBitmap(WfStrUtil.readBitMap(getActivity(),
				R.drawable.addpayattention));

		return rootView;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(br);
	}

	@Override
	public void onRefresh() {

		getUserAttention();

		// stopRefresh runs as soon as getUserAttention returns, not from the response callbacks,
		// so the refresh state ends without waiting for the reply.
		hplistview.stopRefresh();
	}

	@Override
	public void onLoadMore() {

		// getUserAttentionMore ends the load-more state in every branch of its callbacks.
		getUserAttentionMore();

	}

	/**
	 * 接口 New_SJLX_GetShareListConcern
	 */
	private void getUserAttention() {

		// Reset first, so the next load-more asks for page 2.
		page = 1;

		String url = Serverl_SJLX.New_SJLX_GetShareListConcern;
		WfRequestParams params = new WfRequestParams();
		params.put("clientEntity.client_id", GetUserId.getUserid(getActivity()));
		params.put("page", page + "");
		// Four shares per page; getUserAttentionMore sends the same count, so the pages follow on
		// from one another.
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
					// Any result other than "200", or a failed request, leaves the lists and the
					// view as they were.
					if ("200".equals(result)) {

						// Cleared only after a good reply, so a refresh that fails keeps the old
						// rows.
						mastermodle.clear();
						usermodle.clear();
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						String size = content1.getString("size");
						// size is compared as a string; "0" means no shares came back, and the
						// list is then swapped for the no-attention image.
						if (!size.equals("0")) {
							img_no_attention.setVisibility(View.GONE);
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
							// A new adapter is built over the same two lists, which
							// getUserAttentionMore later extends in place.
							adapter = new ListviewMasterAdapter(getActivity(),
									mastermodle, usermodle);
							hplistview.setAdapter(adapter);
						} else {
							hplistview.setVisibility(View.GONE);
							img_no_login.setVisibility(View.GONE);
							img_no_attention.setVisibility(View.VISIBLE);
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
			public void onFailure(int statusCode, String content, Throwable error) {

			}
		});

	}

	/**
	 * 接口 New_SJLX_GetShareListConcern
	 */
	private void getUserAttentionMore() {

		// Incremented before the request is sent, and taken back when it fails. With count 4, the
		// first load-more asks for page 2, the items after the first four.
		page++;

		String url = Serverl_SJLX.New_SJLX_GetShareListConcern;
		WfRequestParams params = new WfRequestParams();
		params.put("clientEntity.client_id", GetUserId.getUserid(getActivity()));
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

						// New shares and users are gathered here and added to mastermodle and
						// usermodle only after the loop, so a failed item adds neither.
						List<MasterPublicModle> listmore = new ArrayList<MasterPublicModle>();
						List<UserClientInfo> usermore = new ArrayList<UserClientInfo>();

						JSONObject content1 = jsonObject
								.getJSONObject("content");
						String size = content1.getString("size");
						// An empty page only ends load-more and keeps the raised page number, so
						// the next attempt asks for the page after it.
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
							mastermodle.addAll(listmore);
							usermodle.addAll(usermore);
							// The adapter was built by getUserAttention over mastermodle and
							// usermodle, so adding to those lists and notifying shows the new rows
							// without a new adapter.
							adapter.notifyDataSetChanged();
							hplistview.stopLoadMore();
						} else {
							hplistview.stopLoadMore();
						}

					} else {
						// A non-200 reply undoes the increment, so the next load-more asks for the
						// same page again; for example, page goes from 2 to 3 and back to 2, and
						// the retry sends 3.
						page--;
						hplistview.stopLoadMore();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					page--;
					hplistview.stopLoadMore();
				}

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network failure rolls page back in the same way and ends load-more.
				page--;
				hplistview.stopLoadMore();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1121 with result code 7 counts as a login; any other result leaves the
		// login image showing.
		if (requestCode == 1121 && resultCode == 7) {
			hplistview.setVisibility(View.VISIBLE);
			img_no_login.setVisibility(View.GONE);

			getUserAttention();
		}
	}

	class BroadCastMasterAttention extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// loginSendBroadcast and permasteradapter are handled the same way: the list is shown
			// and reloaded from page one.
			if(intent.getAction().equals("loginSendBroadcast")){
				hplistview.setVisibility(View.VISIBLE);
				img_no_login.setVisibility(View.GONE);

				getUserAttention();
			}
			if (intent.getAction().equals("permasteradapter")) {
				hplistview.setVisibility(View.VISIBLE);
				img_no_login.setVisibility(View.GONE);

				getUserAttention();
			}
			if(intent.getAction().equals("loginSendBroadcast_quit")){
				hplistview.setVisibility(View.GONE);
				img_no_login.setVisibility(View.VISIBLE);
				// The no-attention image is hidden too, so only the login prompt remains after
				// logging out.
				img_no_attention.setVisibility(View.GONE);

			}
		}
		
	}
}
