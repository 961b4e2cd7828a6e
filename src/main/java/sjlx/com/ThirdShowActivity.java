/*
 * Lists the signed-in user's collected dishes five at a time, or shows a login prompt when
 * GetPhone returns no phone. onCreate registers a receiver, then runs initview and the first-page
 * request; initview either sets up the prompt or wires the pull list, whose refresh and load-more
 * callbacks call the other two request methods. All three post the phone, count and page to the
 * same endpoint and parse itemsList into the shared list: the first load and refresh build a new
 * adapter, while load-more appends and notifies it. A login result or most received broadcasts
 * repeat initview and the first-page load.
 */
package sjlx.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import sjlx.com.adapter.CollectionAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.CollectionPerson;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;

public class ThirdShowActivity extends Activity implements WfOnListViewListener{
    /**
     * Registered in onCreate and unregistered in onDestroy, so the broadcasts reach this screen
     * only while the activity exists.
     */
    BroadcastThird br;
    private ImageView no_login_image;
    private WfHttpUtil httpUtil;
    private WfPullListView listview;
    private CollectionAdapter adapter;
    /**
     * Backing list shared with the adapter; the first load and refresh clear it, and load-more
     * appends to it.
     */
    private List<CollectionPerson> list;
    /**
     * Page number sent with each request; the first load and refresh reset it to 1, and load-more
     * raises it.
     */
    private int page = 1;
    private ImageView no_collection;
    private SharedPreferences sharedpreferences;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_collection_fragment);
        br = new BroadcastThird();
        IntentFilter filter = new IntentFilter();
        filter.addAction("first");
        filter.addAction("collection_second");
        filter.addAction("no_collection_third");
        filter.addAction("search");
        filter.addAction("loginSendBroadcast");
        registerReceiver(br, filter);
        httpUtil = WfHttpUtil.getInstance(this);
        list = new ArrayList<CollectionPerson>();
        initview();
        GetpersonnalCollection();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(br);
    }

    /**
     * Runs again after login and on broadcasts, so the logged-in branch may set the same listeners
     * several times; that branch leaves no_login_image as it is, which is why onActivityResult
     * hides it.
     */
    private void initview() {
        no_login_image = (ImageView) findViewById(R.id.collection_fragment_no_login);
        listview = (WfPullListView) findViewById(R.id.collection_fragment_listview);
        no_collection = (ImageView) findViewById(R.id.collection_fragment_no_collection);
        // An empty phone means not signed in: only the prompt is visible, and tapping it starts
        // LoginActivity with request code 1112, the code onActivityResult checks.
        if (TextUtils.isEmpty(GetPhone.getPhone(this))){
            no_login_image.setVisibility(View.VISIBLE);
            no_collection.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            no_login_image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ThirdShowActivity.this, LoginActivity.class);
                    intent.putExtra("tag", "thirdshowactivity");
                    startActivityForResult(intent,1112);
                }
            });
        }else {
            listview.setWfOnListViewListener(this);
            listview.setPullRefreshEnable(true);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent(ThirdShowActivity.this, CollectionShowDetailsActivity.class);
                    // The clicked position is one ahead of the list index, so position 1 opens
                    // list entry 0.
                    intent.putExtra("item_id", list.get(arg2 - 1).getItem_id());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The refresh indicator is stopped right after the request is posted, before any answer
     * arrives.
     */
    public void onRefresh() {
        GetpersonnalCollectionRefresh();
        listview.stopRefresh();
    }

    public void onLoadMore() {
        GetpersonnalCollectionLoadMore();
    }

    private void GetpersonnalCollection() {
        page = 1;
        String url = Serverl_SJLX.SJLX_GetCollection;
        WfRequestParams params = new WfRequestParams();
        if (TextUtils.isEmpty(GetPhone.getPhone(this))){
            // A signed-out user is sent the phone value "0".
            params.put("clientEntity.client_phone","0");
        }else {
            params.put("clientEntity.client_phone", GetPhone.getPhone(this));
        }
        params.put("count", "5");
        params.put("page", page + "");
        httpUtil.post(url,params, new WfStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Any exception from showing the dialog is swallowed, so the request and its
                // callbacks go on.
                try {
                    ShowCProgressDialog.showCProgressDialog("加载中", ThirdShowActivity.this);
                }catch (Exception e){

                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // A logged-out user keeps the login prompt, whatever the server answers for "0".
                if (TextUtils.isEmpty(GetPhone.getPhone(ThirdShowActivity.this))){
                    return;
                }
                try {
                    list.clear();
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray resultList = jsonObject.getJSONArray("itemsList");
                    // An empty first page swaps the list for the no-collection image and builds no
                    // adapter, so adapter keeps its earlier value, which may be null.
                    if (resultList.length()==0){
                        no_collection.setVisibility(View.VISIBLE);
                        no_login_image.setVisibility(View.GONE);
                        listview.setVisibility(View.GONE);
                    }else {
                        for (int i = 0; i < resultList.length(); i++){
                            no_collection.setVisibility(View.GONE);
                            no_login_image.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            JSONObject jj = resultList.getJSONObject(i);
                            list.add(new CollectionPerson(jj.getString("dishes_name"),jj.getString("dishes_title"), jj.getString("item_id"), jj.getString("item_img"),
                                    jj.getString("shop_address_tag"), jj.getString("dishes_price"), jj.getString("collection"),jj.getString("longitude"),jj.getString("latitude"),jj.getString("dishes_info"),jj.getString("weixin_title")));
                        }
                        // A new adapter is built on the refilled list on every non-empty first
                        // load, and load-more later notifies this one.
                        adapter = new CollectionAdapter(ThirdShowActivity.this,list);
                        listview.setAdapter(adapter);
                        listview.stopRefresh();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    ShowCProgressDialog.removeCProgressDialog();
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure the dialog is removed and a network toast shown; the list keeps
                // whatever it held before.
                try {
                    ShowCProgressDialog.removeCProgressDialog();
                }catch (Exception e){

                }
                ToastUtil.show(ThirdShowActivity.this, "请检查网络连接");
            }
        });
    }

    private void GetpersonnalCollectionRefresh() {
        page = 1;
        String url = Serverl_SJLX.SJLX_GetCollection;
        WfRequestParams params = new WfRequestParams();
        if (TextUtils.isEmpty(GetPhone.getPhone(this))){
            params.put("clientEntity.client_phone","0");
        }else {
            params.put("clientEntity.client_phone", GetPhone.getPhone(this));
        }
        params.put("count", "5");
        params.put("page", page + "");
        httpUtil.post(url,params, new WfStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Unlike the first load, refresh shows no dialog, handles no failure and never
                // switches to the empty-state image; an empty answer just installs an adapter over
                // an empty list.
                try {
                    list.clear();
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray resultList = jsonObject.getJSONArray("itemsList");
                    for (int i = 0; i < resultList.length(); i++){
                        JSONObject jj = resultList.getJSONObject(i);
                        list.add(new CollectionPerson(jj.getString("dishes_name"),jj.getString("dishes_title"), jj.getString("item_id"), jj.getString("item_img"),
                                jj.getString("shop_address_tag"), jj.getString("dishes_price"), jj.getString("collection"),jj.getString("longitude"),jj.getString("latitude"),jj.getString("dishes_info"),jj.getString("weixin_title")));
                    }
                        adapter = new CollectionAdapter(ThirdShowActivity.this,list);
                        listview.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs adapter from an earlier load that found items, since success notifies it instead of
     * building one.
     */
    private void GetpersonnalCollectionLoadMore() {
        // The page counter advances before the request; a failed or malformed answer takes it back.
        page++;
        String url = Serverl_SJLX.SJLX_GetCollection;
        WfRequestParams params = new WfRequestParams();
        if (TextUtils.isEmpty(GetPhone.getPhone(this))){
            params.put("clientEntity.client_phone","0");
        }else {
            params.put("clientEntity.client_phone", GetPhone.getPhone(this));
        }
        params.put("count", "5");
        params.put("page", page + "");
        httpUtil.post(url,params, new WfStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray resultList = jsonObject.getJSONArray("itemsList");
                    // A page with no items still counts as success, so page is not taken back:
                    // after an empty page 2, the next load-more asks for page 3.
                    for (int i = 0; i < resultList.length(); i++){
                        JSONObject jj = resultList.getJSONObject(i);
                        list.add(new CollectionPerson(jj.getString("dishes_name"),jj.getString("dishes_title"), jj.getString("item_id"), jj.getString("item_img"),
                                jj.getString("shop_address_tag"), jj.getString("dishes_price"), jj.getString("collection"),jj.getString("longitude"),jj.getString("latitude"),jj.getString("dishes_info"),jj.getString("weixin_title")));
                    }
                    adapter.notifyDataSetChanged();
                    listview.stopLoadMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                    page--;
                    listview.stopLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                page--;
                listview.stopLoadMore();
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login started from the prompt that returns result code 1 reloads; initview then
        // takes the logged-in branch.
        if (requestCode == 1112 && resultCode == 1){
            no_login_image.setVisibility(View.GONE);
            initview();
            GetpersonnalCollection();
        }
    }

    class BroadcastThird extends BroadcastReceiver{

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("first")){
                initview();
                GetpersonnalCollection();
            }
            // This action only switches to the empty-state image and sends no request; each of the
            // other four reruns initview and the first-page load.
            if (intent.getAction().equals("no_collection_third")){
                listview.setVisibility(View.GONE);
                no_collection.setVisibility(View.VISIBLE);
                no_login_image.setVisibility(View.GONE);
            }
            if (intent.getAction().equals("collection_second")){
                initview();
                GetpersonnalCollection();
            }
            if (intent.getAction().equals("search")){
                initview();
                GetpersonnalCollection();
            }
            if (intent.getAction().equals("loginSendBroadcast")){
                initview();
                GetpersonnalCollection();
            }
        }
    }

}
