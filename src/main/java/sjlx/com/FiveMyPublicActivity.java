/*
 * Shows the current user's profile header and list of shares, loaded page by page from the
 * main-page endpoint with a count of one per request. getMainPage resets to page 1, rebuilds
 * behindmodle and installs a new adapter carrying the profile header. onLoadMore calls
 * getMainPageMore, which asks for the next page and appends its shares to the same list, so both
 * paths share behindmodle, page and adapter. A broadcast with action "FiveMyPublicAdapterdelete"
 * triggers a full reload; its receiver is registered in onCreate and unregistered in onDestroy.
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

import sjlx.com.adapter.FiveMyPublicAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.MasterAllInfomationModle;
import sjlx.com.modle.MasterBehindModle;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetUserId;

public class FiveMyPublicActivity extends Activity implements WfOnListViewListener {
    private ImageView back;
    private WfHttpUtil httpUtil;
    private WfPullListView hplistview;
    private FiveMyPublicAdapter adapter;
    /**
     * Share rows shown under the header; cleared on each successful full load and appended to on
     * load more.
     */
    private List<MasterBehindModle> behindmodle;
    /**
     * Last page number requested; getMainPage sets it to 1 and getMainPageMore moves it up or
     * back.
     */
    private int page = 1;
    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
     */
    BroadFiveMyPublicActivity br;
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.five_my_public);
        httpUtil = WfHttpUtil.getInstance(this);
        behindmodle = new ArrayList<MasterBehindModle>();
        br = new BroadFiveMyPublicActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("FiveMyPublicAdapterdelete");
        // Must stay paired with the unregisterReceiver call in onDestroy for the activity's
        // lifetime.
        registerReceiver(br, filter);
        initview();
        getMainPage();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(br);
        super.onDestroy();
    }

    private void initview() {
        back = (ImageView) findViewById(R.id.five_my_public_image_back);
        back.setOnClickListener(backOnClickListener);
        hplistview = (WfPullListView) findViewById(R.id.five_my_public_hplistview);
        hplistview.setWfOnListViewListener(this);
        // Only pull-up load more is on; pull-down refresh is off, which is why onRefresh is empty.
        hplistview.setPullLoadEnable(true);
        hplistview.setPullRefreshEnable(false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        getMainPageMore();
    }

    private void getMainPage() {
        page = 1;
        String url = Serverl_SJLX.New_SJLX_MainPage;
        WfRequestParams params = new WfRequestParams();
        // Both fields carry the current user's id, and getMainPageMore sends the same pair.
        params.put("clientConcern.client_id", GetUserId.getUserid(this));
        params.put("clientConcern.myClient_id", GetUserId.getUserid(this));
        params.put("page", page + "");
        // Each request asks for a count of 1, and getMainPageMore uses the same count, so page
        // numbers advance one share at a time.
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
                        // Old rows are dropped only once a "200" reply arrives, so a failed reload
                        // leaves the rows on screen in place.
                        behindmodle.clear();

                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        // 获得用户信息
                        JSONObject clientInfo = contentJson.getJSONObject("clientInfo");
                        String clientId = clientInfo.getString("clientId");
                        String clientHead = clientInfo.getString("clientHead");
                        String clientName = clientInfo.getString("clientName");
                        String clientSexy = clientInfo.getString("clientSexy");
                        String clientIntroduce = clientInfo.getString("clientIntroduce");
                        String funsNum = contentJson.getString("funsNum");
                        String concernsNum = contentJson.getString("concernsNum");
                        String sharesNum = contentJson.getString("sharesNum");
                        String concern = contentJson.getString("concern");
                        String size = contentJson.getString("size");
                        // The header combines clientInfo with the counters on content. size stays
                        // a string here and also decides whether shareList is read.
                        MasterAllInfomationModle MAM = new MasterAllInfomationModle(clientId, clientHead,
                                clientName, clientSexy, funsNum, concernsNum, sharesNum, concern, size,
                                clientIntroduce);
                        // When size is 0 or less, shareList is not read and the adapter gets the
                        // header with an empty list.
                        if (Integer.parseInt(size) > 0) {
                            // 获得分享列表
                            JSONArray shareList = contentJson.getJSONArray("shareList");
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
                                MasterBehindModle mbm = new MasterBehindModle(shareId, inputTime,
                                        shareTitle, shareImg, browseNum, reviewNum, praiseNum, hasPraise);
                                behindmodle.add(mbm);
                            }
                        }
                        // A fresh adapter replaces any earlier one on every successful full load,
                        // including reloads from the broadcast.
                        adapter = new FiveMyPublicAdapter(FiveMyPublicActivity.this, MAM, behindmodle);
                        hplistview.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }

            // Does nothing, so the rows and adapter stay as they were, while page has already been
            // reset to 1 above.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }

    /**
     * page is advanced before the request is sent, and stepped back when the request fails or the
     * reply is not "200", so the next load more asks for the same page again.
     */
    private void getMainPageMore() {
        page = page + 1;
        String url = Serverl_SJLX.New_SJLX_MainPage;
        WfRequestParams params = new WfRequestParams();
        params.put("clientConcern.client_id", GetUserId.getUserid(this));
        params.put("clientConcern.myClient_id", GetUserId.getUserid(this));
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
                        // New rows are collected separately and added only after the whole array
                        // parses, so a JSONException part way through adds none of them.
                        List<MasterBehindModle> listmore = new ArrayList<MasterBehindModle>();
                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        String size = contentJson.getString("size");
                        if (!size.equals("0")) {
                            // 获得下一页的分享列表
                            JSONArray shareList = contentJson.getJSONArray("shareList");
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
                                MasterBehindModle mbm = new MasterBehindModle(shareId, inputTime,
                                        shareTitle, shareImg, browseNum, reviewNum, praiseNum, hasPraise);
                                listmore.add(mbm);
                            }

                            // behindmodle is the list handed to the adapter in getMainPage, so
                            // notifying the adapter shows the appended rows.
                            behindmodle.addAll(listmore);
                            adapter.notifyDataSetChanged();
                            hplistview.stopLoadMore();
                        } else {
                            hplistview.stopLoadMore();
                        }
                    } else {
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
                page--;
                hplistview.stopLoadMore();
            }
        });
    }

    /**
     * Reloads from page 1 when the "FiveMyPublicAdapterdelete" action arrives, replacing the
     * header and rows with fresh data.
     */
    class BroadFiveMyPublicActivity extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("FiveMyPublicAdapterdelete")) {
                getMainPage();
            }
        }
    }

}
