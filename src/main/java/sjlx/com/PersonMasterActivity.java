/*
 * Shows one user's profile header and a paged list of that user's shares, both loaded from the
 * main-page endpoint. onCreate reads the viewed user's id from the intent, registers a receiver
 * for the login broadcast, wires the views and loads page 1. getMainPage resets the page counter,
 * refills the share list and builds a new adapter over it, while getMainPageMore asks for the next
 * page and appends to that same list. The page counter and the share list are shared by both
 * loaders, and load-more expects an adapter already created by a successful first load.
 */
package sjlx.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.adapter.PersonMasterAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.MasterAllInfomationModle;
import sjlx.com.modle.MasterBehindModle;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;

public class PersonMasterActivity extends Activity implements
		WfOnListViewListener {
	/**
	 * Pull list view whose refresh and load-more gestures call back into this activity as its
	 * WfOnListViewListener.
	 */
	private WfPullListView hplistview;
	public static ImageView back;
	private PersonMasterAdapter adapter;
	private WfHttpUtil httpUtil;
	/**
	 * Share rows the adapter displays; getMainPage clears and refills this list and
	 * getMainPageMore appends to it, so the adapter sees both through the same list object.
	 */
	private List<MasterBehindModle> behindmodle;
	/**
	 * Page number of the last request; getMainPage resets it to 1 and getMainPageMore moves it
	 * forward before sending.
	 */
	private int page = 1;
	/**
	 * Id of the user whose profile is shown, taken from the "item_id" extra and sent as
	 * clientConcern.client_id.
	 */
	private String client_id;
	BroadCastPersonMasteractivity br;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_master);
		httpUtil = WfHttpUtil.getInstance(PersonMasterActivity.this);
		behindmodle = new ArrayList<MasterBehindModle>();
		client_id = getIntent().getStringExtra("item_id");
		br = new BroadCastPersonMasteractivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginSendBroadcast");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(br, filter);
		initview();
		getMainPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(br);
	}

	/** Reloads the page once a login broadcast arrives. */
	class BroadCastPersonMasteractivity extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("loginSendBroadcast")) {
				getMainPage();
			}
		}
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.person_master_image_back);
		back.setOnClickListener(backOnClickListener);
		hplistview = (WfPullListView) findViewById(R.id.personmaster_listview);
		hplistview.setWfOnListViewListener(this);
	}

	/**
	 * Loads page 1 and replaces everything shown: header info and share rows go into a fresh
	 * adapter. On a non-200 result or a JSON error the screen keeps its previous content.
	 */
	private void getMainPage() {
		page = 1;
		String url = Serverl_SJLX.New_SJLX_MainPage;
		WfRequestParams params = new WfRequestParams();
		params.put("clientConcern.client_id", client_id);
		params.put("clientConcern.myClient_id",
				GetUserId.getUserid(PersonMasterActivity.this));
		params.put("page", page + "");
		params.put("count", "1");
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
						// Cleared only after a 200 result, so a failed reload keeps the old rows.
						behindmodle.clear();
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						JSONObject clientInfo = content1
								.getJSONObject("clientInfo");
						String clientId = clientInfo.getString("clientId");
						String clientHead = clientInfo.getString("clientHead");
						String clientName = clientInfo.getString("clientName");
						String clientSexy = clientInfo.getString("clientSexy");
						String clientIntroduce = clientInfo
								.getString("clientIntroduce");
						String funsNum = content1.getString("funsNum");
						String concernsNum = content1.getString("concernsNum");
						String sharesNum = content1.getString("sharesNum");
						String concern = content1.getString("concern");
						String size = content1.getString("size");
						MasterAllInfomationModle masterInfo = new MasterAllInfomationModle(
								clientId, clientHead, clientName, clientSexy,
								funsNum, concernsNum, sharesNum, concern, size,
								clientIntroduce);
						// The shareList array is read only when size parses above zero; with size
						// "0" the adapter gets the header info and an empty list.
						if (Integer.parseInt(size) > 0) {
							JSONArray shareList = content1
									.getJSONArray("shareList");
							for (int i = 0; i < shareList.length(); i++) {
								JSONObject jj = shareList.getJSONObject(i);
								String shareId = jj.getString("shareId");
								String inputTime = jj.getString("inputTime");
								String shareTitle = jj.getString("shareTitle");
								String shareImg = jj.getString("shareImg");
								String browseNum = jj.getString("browseNum");
								String reviewNum = jj.getString("reviewNum");
								String praiseNum = jj.getString("praiseNum");
								String hasPraise = jj.getString("hasPraise");
								MasterBehindModle mbm = new MasterBehindModle(
										shareId, inputTime, shareTitle,
										shareImg, browseNum, reviewNum,
										praiseNum, hasPraise);
								behindmodle.add(mbm);
							}
						}
						// A new adapter on each reload, bound to the same behindmodle list that
						// getMainPageMore later appends to and notifies through.
						adapter = new PersonMasterAdapter(
								PersonMasterActivity.this, masterInfo, behindmodle);
						hplistview.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Fetches the page after the current one and appends its shares below the rows already shown.
	 */
	private void getMainPageMore() {
		// The page number advances before the request is sent; a failed or malformed answer takes
		// it back.
		page++;
		String url = Serverl_SJLX.New_SJLX_MainPage;
		WfRequestParams params = new WfRequestParams();
		params.put("clientConcern.client_id", client_id);
		params.put("clientConcern.myClient_id",
				GetUserId.getUserid(PersonMasterActivity.this));
		params.put("page", page + "");
		params.put("count", "1");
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
						List<MasterBehindModle> listmore = new ArrayList<MasterBehindModle>();
						JSONObject content1 = jsonObject
								.getJSONObject("content");
						// An empty page, signalled by size "0", ends the load-more indicator with
						// no rows added.
						if (content1.getString("size").equals("0")) {
							hplistview.stopLoadMore();
						} else {
							JSONArray shareList = content1
									.getJSONArray("shareList");
							for (int i = 0; i < shareList.length(); i++) {
								JSONObject jj = shareList.getJSONObject(i);
								String shareId = jj.getString("shareId");
								String inputTime = jj.getString("inputTime");
								String shareTitle = jj.getString("shareTitle");
								String shareImg = jj.getString("shareImg");
								String browseNum = jj.getString("browseNum");
								String reviewNum = jj.getString("reviewNum");
								String praiseNum = jj.getString("praiseNum");
								String hasPraise = jj.getString("hasPraise");
								MasterBehindModle mbm = new MasterBehindModle(
										shareId, inputTime, shareTitle,
										shareImg, browseNum, reviewNum,
										praiseNum, hasPraise);
								listmore.add(mbm);
							}
							// Rows are gathered in listmore first, so a JSON error partway through
							// the array leaves behindmodle untouched.
							behindmodle.addAll(listmore);
							adapter.notifyDataSetChanged();
							hplistview.stopLoadMore();
						}
					} else {
						// Example: page was 2 and advanced to 3; a non-200 answer brings it back
						// to 2, so the next load-more asks for page 3 again.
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
			public void onFailure(int statusCode, String content,
					Throwable error) {
				page--;
				hplistview.stopLoadMore();
			}

			@Override
			public void onFinish() {

			}
		});
	}

	@Override
	public void onRefresh() {
		// getMainPage resets page to 1, so a later load-more continues from page 2.
		getMainPage();
		// stopRefresh runs right after the request is posted, not when its answer arrives.
		hplistview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		getMainPageMore();
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Finishing the activity leads to onDestroy, which unregisters the login receiver.
			finish();
		}
	};
}
