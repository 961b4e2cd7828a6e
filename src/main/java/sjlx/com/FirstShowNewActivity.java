/*
 * Shows a home feed: a list of ad banners and a paged list of theme items in a pull list view that
 * loads more pages but has pull-to-refresh switched off. Loading runs as a chain. onCreate
 * requests the ads, the ad response (parsed or not) starts the first theme page, and the theme
 * response builds a new adapter over both lists. Load-more asks for the next page and appends to
 * the same list_second that the adapter holds, keeping the shared page counter in step. A
 * broadcast receiver reloads the first theme page, without asking for ads again, on any of four
 * actions. A progress dialog covers the ad and first-page requests, but not load-more.
 */
package sjlx.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.adapter.HomeNewSecondAdapter2;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;

public class FirstShowNewActivity extends Activity implements WfOnListViewListener{


    private WfPullListView wfpulllistview;
    private final static int WHAT_DID_LOAD_DATA = 0;
    private final static int WHAT_DID_REFRESH = 1;
    private final static int WHAT_DID_MORE = 2;

    /*home_page_img广告图片*/
    private List<AdSkaiting> list;
    /*second*/
    private List<HomePagerSecondMap> list_second;

    private HomeNewSecondAdapter2 adapter;

    /*网络请求框架*/
    private WfHttpUtil httpUtil;
    /**
     * Number of the last theme page requested. HomeGetAllInfo resets it to 1, and each load-more
     * adds 1 before sending and takes it back on failure; e.g. after pages 1 and 2 have loaded
     * page is 2, and a failing third request moves it to 3 and back to 2.
     */
    private int page = 1;


    private ImageView img_search;
    private ImageView past_theme;

    /**
     * Receiver for the four reload actions; the instance registered in onCreate is the one
     * unregistered in onDestroy.
     */
    BroadcastFirst br;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_show_new);


        br = new BroadcastFirst();
        IntentFilter filter = new IntentFilter();
        /*抽屉收藏广播*/
        filter.addAction("collection_third");
        filter.addAction("collection_second");
        filter.addAction("search");
        filter.addAction("loginSendBroadcast");
        // Registered here and unregistered only in onDestroy, so broadcasts reach this screen for
        // its whole lifetime, including while it is paused.
        registerReceiver(br, filter);




        // httpUtil and both lists must exist before GetAdvertising runs at the end of onCreate,
        // because its callbacks and the theme callbacks write into these lists.
        httpUtil = WfHttpUtil.getInstance(FirstShowNewActivity.this);
        /*广告page*/
        list = new ArrayList<AdSkaiting>();
        /*second*/
        list_second = new ArrayList<HomePagerSecondMap>();


        initview();

        /*加载自界面All的数据信息*/
        GetAdvertising();



    }

    @Override
    protected void onResume() {
        super.onResume();
        /*友盟统计*/
        MobclickAgent.onResume(FirstShowNewActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*友盟统计*/
        MobclickAgent.onPause(FirstShowNewActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(br);
    }


    //初始化界面
    private void initview() {


        /*搜索*/
        img_search = (ImageView)findViewById(R.id.img_left_search);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstShowNewActivity.this,HomepagerSecondActivity.class);
                startActivity(intent);
            }
        });

        /*过去主题*/
        past_theme =(ImageView)findViewById(R.id.img_past_theme);
        past_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstShowNewActivity.this,ActivityPastActivity.class);
                startActivity(intent);
            }
        });


        wfpulllistview = (WfPullListView)findViewById(R.id.wfPullListView);
        wfpulllistview.setWfOnListViewListener(this);
        // Pull-to-refresh is switched off for this list; of the list's callbacks into this
        // activity, onRefresh and onLoadMore, only onLoadMore does any work.
        wfpulllistview.setPullRefreshEnable(false);
        wfpulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows 0 and 1 (pull header and ad banner) have no entry in list_second and open nothing.
                if (position < 2) {
                    return;
                }
                Intent intent = new Intent(FirstShowNewActivity.this,HomePageShowDetailsActivity.class);
                // The first two rows are not entries of list_second, so row 2 maps to index 0.
                intent.putExtra("item_id",list_second.get(position-2).getItem_id());
                startActivity(intent);

            }
        });


    }


    //加载更多
    private void load(){
    }

    //下拉刷新
    @Override
    public void onRefresh() {
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
         // Each load-more callback sends one request for the next page; HomeGetAllInfoLoadMore
         // keeps page consistent with what was loaded.
         HomeGetAllInfoLoadMore();
    }


    /**
     * Every message falls to the default case and is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    return;
            }
        }
    };




    public void haveData() {
    }





    private void Empty() {
    }

    private void NoNetWork() {
    }





    /**
     * Requests the ad list with no parameters and fills list. Nothing here clears that list, and
     * it is requested only from onCreate, so the theme reloads triggered by broadcasts reuse the
     * ads loaded at start.
     */
    private void GetAdvertising() {

        /*请求路径*/
        String url = Serverl_SJLX.SJLX_GetAd;

        /*异步网络请求的数据*/
        httpUtil.post(url, new WfStringHttpResponseListener() {

            @Override
            public void onStart() {
                try{
                    // Any exception from showing or removing the dialog is swallowed, so it cannot
                    // stop the request or its callbacks.
                    ShowCProgressDialog.showCProgressDialog("加载中...", FirstShowNewActivity.this);
                }catch (Exception e){

                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                try {
                    JSONObject jsonObject = new JSONObject(content);

                    JSONArray adList = jsonObject.getJSONArray("adList");



                    for (int i = 0; i < adList.length(); i++) {

                        JSONObject jj = adList.getJSONObject(i);

                        // Each ad is appended as soon as it parses, so if a later entry lacks
                        // ad_img, ad_url or ad_id, getString throws and the ads read before it
                        // stay in list.
                        list.add(new AdSkaiting(jj.getString("ad_img"),jj.getString("ad_url"),jj.getString("ad_id")));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The theme list is requested once the ad answer is in, even a malformed one. A
                // failed ad request leaves the theme list unloaded.
                HomeGetAllInfo();
            }

            @Override
            public void onFinish() {
                try{
                    ShowCProgressDialog.removeCProgressDialog();
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                try{
                    ShowCProgressDialog.removeCProgressDialog();
                }catch (Exception e){

                }
            }
        });
    }


    /*加载首页的全部信息*/
    private void HomeGetAllInfo() {

        // Reset first, so that the next load-more asks for page 2.
        page = 1;

        /*请求路径*/
        String url = Serverl_SJLX.SJLX_GetThemeList;


        /*请求参数*/
        WfRequestParams params = new WfRequestParams();
        // A missing or empty stored phone is sent as "0", so the phone field is present in every
        // request.
        if (TextUtils.isEmpty(GetPhone.getPhone(this))) {
            params.put("clientEntity.client_phone", "0");
        } else {
            params.put("clientEntity.client_phone", GetPhone.getPhone(this));
        }

        // Ten items per page, the same count load-more asks for, so page numbers from both
        // requests refer to the same page size.
        params.put("count", "10");
        params.put("page", page + "");


        /*异步网络请求*/
        httpUtil.post(url, params, new WfStringHttpResponseListener() {

            @Override
            public void onStart() {
                try{
                    ShowCProgressDialog.showCProgressDialog("加载中", FirstShowNewActivity.this);
                }catch (Exception e){

                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {


                try {

                    // Cleared before parsing, so a malformed response leaves the list empty; the
                    // list view is told at once.
                    list_second.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    JSONObject jsonObject = new JSONObject(content);

                        JSONArray result = jsonObject.getJSONArray("itemsList");

                        // Items are parsed into this separate list and added only after all of
                        // them succeed. One item lacking any of the eleven keys read by getString
                        // therefore leaves list_second empty rather than half-filled.
                        List<HomePagerSecondMap> list_fourth = new ArrayList<HomePagerSecondMap>();




                        for (int i = 0;i < result.length();i++){
                            JSONObject jj = result.getJSONObject(i);
                          list_fourth.add(new HomePagerSecondMap(jj.getString("dishes_name"),jj.getString("dishes_title"),jj.getString("item_id"),jj.getString("item_img"),jj.getString("shop_address_tag"),jj.getString("dishes_price"),jj.getString("collection"),jj.getString("longitude"),jj.getString("latitude"),jj.getString("dishes_info"),jj.getString("weixin_title")));
                        }

                        list_second.addAll(list_fourth);



                    // A new adapter is set on every successful first-page load, built over the
                    // same list_second and ad list objects; this is what lets load-more append to
                    // list_second and just notify this adapter.
                    adapter = new HomeNewSecondAdapter2(FirstShowNewActivity.this,list_second,list);
                    wfpulllistview.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try{
                    ShowCProgressDialog.removeCProgressDialog();
                }catch (Exception e){

                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                try{
                    ShowCProgressDialog.removeCProgressDialog();
                }catch (Exception e){
                    System.out.println("为什么不行" + e);
                }
                // A failed first-page request leaves the list as it was and tells the user to
                // check the network connection.
                ToastUtil.show(FirstShowNewActivity.this, "请检查网络连接");

            }
        });

    }


    /*加载更多首页信息*/
    private void HomeGetAllInfoLoadMore() {

        // page advances before the request is sent; a failed or malformed answer takes it back.
        page++;

       /*请求路径*/
        String url = Serverl_SJLX.SJLX_GetThemeList;

        /*请求参数*/
        WfRequestParams params = new WfRequestParams();
        if (TextUtils.isEmpty(GetPhone.getPhone(this))) {
            params.put("clientEntity.client_phone", "0");
        } else {
            params.put("clientEntity.client_phone", GetPhone.getPhone(this));
        }

        /*每页加载的内容*/
        params.put("count", "10");
        params.put("page", page + "");


        /*异步网络请求*/
        httpUtil.post(url, params, new WfStringHttpResponseListener() {


            @Override
            public void onSuccess(int statusCode, String content) {

                try {
                    // As on the first page, items go into a temporary list first, so a malformed
                    // response appends nothing.
                    List<HomePagerSecondMap> list_third = new ArrayList<HomePagerSecondMap>();
                    JSONObject jsonObject = new JSONObject(content);

                        JSONArray result = jsonObject.getJSONArray("itemsList");
                        for (int i = 0;i < result.length();i++){
                            JSONObject jj = result.getJSONObject(i);
                            list_third.add(new HomePagerSecondMap(jj.getString("dishes_name"),jj.getString("dishes_title"),jj.getString("item_id"),jj.getString("item_img"),jj.getString("shop_address_tag"),jj.getString("dishes_price"),jj.getString("collection"),jj.getString("longitude"),jj.getString("latitude"),jj.getString("dishes_info"),jj.getString("weixin_title")));
                        }
                        list_second.addAll(list_third);
                        // This is the adapter created by the last successful first-page load, so
                        // load-more depends on that load having happened.
                        adapter.notifyDataSetChanged();

                        wfpulllistview.stopLoadMore();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoing the advance makes the next load-more ask for the same page again;
                    // stopLoadMore is called after success, a parse error and a failure alike.
                    page--;
                    wfpulllistview.stopLoadMore();
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                page--;
                wfpulllistview.stopLoadMore();
            }
        });
    }







    /*使用BroadcastReceiver收藏或者搜索服务*/
    class BroadcastFirst extends BroadcastReceiver {
        /**
         * All four actions do the same thing: initview binds the view listeners again and
         * HomeGetAllInfo reloads theme page 1, which resets page and replaces the adapter. Any
         * other action string does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            /*将某个体模型加入到收藏*/
            if (intent.getAction().equals("collection_third")) {
                initview();
                HomeGetAllInfo();
            }
            if (intent.getAction().equals("collection_second")) {
                initview();
                HomeGetAllInfo();
            }
            if (intent.getAction().equals("search")){
                initview();
                HomeGetAllInfo();
            }
            if (intent.getAction().equals("loginSendBroadcast")){
                initview();
                HomeGetAllInfo();
            }

        }
    }


}
