/*
 * Shows the current user's messages in a pull list view, fetched once on create with a single POST
 * request. Each message is parsed into a MsgListModle and kept in list, which both the adapter and
 * the item click handler read. Tapping a row opens ShareTextActivity with that message's share id.
 * Pull refresh and load more are switched off, so only the first page of ten is ever asked for.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.adapter.FiveMyNewsAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.MsgListModle;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;

public class FiveMyNewsActivity extends Activity implements
		WfOnListViewListener {
	private WfPullListView hplistview;
	private ImageView back;
	private FiveMyNewsAdapter adapter;
	private WfHttpUtil httpUtil;
	private List<MsgListModle> list;
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_my_news);
		httpUtil = WfHttpUtil.getInstance(this);
		// Created before getMyNews runs, so the response handler and the click handler share this
		// one list.
		list = new ArrayList<MsgListModle>();

		initview();

		getMyNews();

	}

	private void initview() {
		back = (ImageView) findViewById(R.id.five_my_news_image_back);
		back.setOnClickListener(backOnClickListener);
		hplistview = (WfPullListView) findViewById(R.id.five_my_news_listview);
		hplistview.setWfOnListViewListener(this);
		hplistview.setPullRefreshEnable(false);
		hplistview.setPullLoadEnable(false);

		hplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row position is reduced by one before indexing list, so row 1 opens list
				// entry 0.
				Intent intent = new Intent(FiveMyNewsActivity.this,
						ShareTextActivity.class);
				intent.putExtra("share_id", list.get(position - 1).getShareId());
				startActivity(intent);
			}
		});
	}

	private void getMyNews() {

		String url = Serverl_SJLX.New_SJLX_GetNewMsg;
		WfRequestParams params = new WfRequestParams();
		params.put("clientEntity.client_id", GetUserId.getUserid(this));
		// Only page 1 with a count of ten is requested; no code here asks for later pages.
		params.put("page", "1");
		params.put("count", "10");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// Any result other than "200" leaves the list view without an adapter; the
					// response is still printed below.
					if ("200".equals(result)) {
						JSONObject contentJson = jsonObject
								.getJSONObject("content");
						// A size of "0" skips msgList and shows a toast, but an adapter is still
						// set over the list as it stands.
						if (!contentJson.getString("size").equals("0")) {
							JSONArray msgList = contentJson.getJSONArray("msgList");
							for (int i = 0; i < msgList.length(); i++) {
								JSONObject jj = msgList.getJSONObject(i);
								String shareId = jj.getString("shareId");
								String msgType = jj.getString("msgType");
								String msgContent = jj.getString("content");
								String img = jj.getString("img");
								String inputTime = jj.getString("inputTime");
								JSONObject clientInfo = jj
										.getJSONObject("clientInfo");
								String clientId = clientInfo
										.getString("clientId");
								String clientHead = clientInfo
										.getString("clientHead");
								String clientName = clientInfo
										.getString("clientName");
								MsgListModle mm = new MsgListModle(msgType,
										msgContent, clientId, clientHead,
										clientName, img, inputTime, shareId);
								// If a later field is missing, getString throws JSONException;
								// entries added before it stay in list, but no adapter is set.
								list.add(mm);
							}
						} else {
							ToastUtil.show(FiveMyNewsActivity.this, "暂无消息");
						}
						adapter = new FiveMyNewsAdapter(FiveMyNewsActivity.this,
								list);
						hplistview.setAdapter(adapter);

					}
					System.out.println(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Left empty; both pull actions are disabled in initview.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
