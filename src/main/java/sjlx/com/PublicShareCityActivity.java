/*
 * Lets the user search for a place by keyword and pick one to attach to a share. Pressing the
 * search action or Enter clears the current suggestions and queries the Baidu place suggestion
 * service. Each result is parsed into a PublicShareCityModle and appended to one shared list,
 * which backs both the list view and the click handler. Tapping a row returns its name, city,
 * district, lat and lng as extras with result code 121, then finishes.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.adapter.PublicShareCityAdapter;
import sjlx.com.clearedittext.ClearEditText;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.PublicShareCityModle;

/**
 * 所在城市
 */
public class PublicShareCityActivity extends Activity {

    /**
     * httpUtil and list must exist before initview, because the listeners set up there use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_share_city);
        httpUtil = WfHttpUtil.getInstance(this);
        list = new ArrayList<PublicShareCityModle>();
        initview();
    }

    private void initview() {
        back = (TextView) findViewById(R.id.public_share_city_cancel);
        back.setOnClickListener(backOnClickListener);
        edittext = (ClearEditText) findViewById(R.id.public_share_city_edittext);
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // event is null for plain IME actions, so it is checked before reading its key
                // code; an Enter key press also starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 搜索功能
                    str_edittext = edittext.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                    // Results are appended to this same list, so the old suggestions are cleared
                    // before each new request, and the list view is told so.
                    list.clear();
                    // Re-setting the current adapter makes the list view redraw from the now empty
                    // list; before the first response, adapter is null and the view is simply
                    // cleared.
                    listview.setAdapter(adapter);
                    requestBaiduMapDate(str_edittext);
                    return true;
                }
                return false;
            }
        });
        listview = (ListView) findViewById(R.id.public_share_city_listviewshow);
        // 点击item 回传返回位置的信息
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // position indexes list directly, which matches because the adapter was built on
                // the same list.
                Bundle bundle = new Bundle();
                bundle.putString("city", list.get(position).getCity());
                bundle.putString("lat", list.get(position).getLat());
                bundle.putString("lng", list.get(position).getLng());
                bundle.putString("district", list.get(position).getDistrict());
                bundle.putString("name", list.get(position).getName());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // 121 is the result code PublicShareActivity checks for to read these extras.
                setResult(121, intent);
                finish();

            }
        });
    }

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private TextView back;
    private ClearEditText edittext;
    private String str_edittext;
    private WfHttpUtil httpUtil;
    private List<PublicShareCityModle> list;

    /*
     * 市内信息展示
     */
    private void requestBaiduMapDate(String keyword) {
        // The base address can be overridden with the system property "baidu.api"; otherwise the
        // public host is used.
        String url = System.getProperty("baidu.api", "http://api.map.baidu.com") + "/place/v2/suggestion";
        // Searches the whole country rather than one city.
        String region = "全国"; // 搜索城市
        String output = "json";
        String ak = "YOUR_BAIDU_AK";
        // Encoding keeps the keyword inside one parameter, for example "A & B" becomes
        // "A%20%26%20B".
        String query = Uri.encode(keyword); // 搜索关键字（编码后空格、&、= 等不会拆开地址）
        httpUtil.get(url + "?" + "query=" + query + "&region=" + region
                + "&output=" + output + "&ak=" + ak,
                new WfStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Rows are added only when status is "0" and message is "ok"; any other
                        // answer leaves the list empty. A JSON error stops parsing and is logged,
                        // and the new adapter is not set.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(content);
                            System.out.println(jsonObject);
                            String baidustatus = jsonObject.getString("status");
                            String baidumessage = jsonObject
                                    .getString("message");
                            // 成功数据返回
                            if (baidustatus.equals("0")
                                    && baidumessage.equals("ok")) {
                                JSONArray baidulist = jsonObject
                                        .getJSONArray("result");
                                for (int i = 0; i < baidulist.length(); i++) {
                                    JSONObject jj = baidulist.getJSONObject(i);
                                    // 市内名称
                                    String name = jj.getString("name");
                                    // 所在城市（缺少城市或区县的条目也列出，该项为空）
                                    String city = jj.optString("city");

                                    // optString returns "" when the key is missing, so such rows
                                    // are still listed.
                                    String district = jj.optString("district");
                                    String lat = "";
                                    String lng = "";

                                    JSONObject location = new JSONObject();
                                    // Without a location, lat and lng stay "", and
                                    // PublicShareActivity then sends an empty shop_location.
                                    if (jj.has("location")) {

                                        location = jj.getJSONObject("location");
                                        lat = location.getString("lat");
                                        lng = location.getString("lng");
                                    }
                                    PublicShareCityModle cityModle = new PublicShareCityModle(
                                            name, lat, lng, city, district);

                                    list.add(cityModle);
                                }

                                // A fresh adapter is built over the same list for each successful
                                // response.
                                adapter = new PublicShareCityAdapter(
                                        PublicShareCityActivity.this, list);
                                listview.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            System.out.println(e);
                            e.printStackTrace();
                        }

                    }

                    // Only defers to the base listener.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // Failures add nothing, so the list stays as cleared before the request.
                    @Override
                    public void onFailure(int statusCode, String content,
                            Throwable error) {
                        super.onFailure(statusCode, content, error);
                    }

                });

    }

    /**
     * Null until the first successful response.
     */
    private PublicShareCityAdapter adapter;
    private ListView listview;

}
