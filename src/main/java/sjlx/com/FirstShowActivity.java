/*
 * Shows a list of themes that one POST loads when the screen is created, while the two header
 * images open the search and past-theme screens. The success handler turns each themeList entry
 * into a HomePagerNewFirst with a theme id, an image URL and a HomePagerSecondMap list built from
 * its "contect" array. Each of these is appended to list, which backs the ListView adapter.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.adapter.HomeNewFirstAdapter;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.HomePagerNewFirst;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;

/***
 * 第一行第一个点击之后的activity
 * 
 * 
 */
public class FirstShowActivity extends Activity {
	// 网络请求
	private WfHttpUtil httpUtil;
	// 第一个标题
	private ImageView img_search, past_theme;
	// 放置ListView
	private ListView listview;
	// 放置第一个图片实体类的集合
	private List<HomePagerNewFirst> list;
	// 第二级别的第二层第内容集合
	private List<HomePagerSecondMap> list_second;
	// adapter
	private HomeNewFirstAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepager_fragment_new);
		httpUtil = WfHttpUtil.getInstance(this);
		listview = (ListView) findViewById(R.id.homepager_new_listone);
		list = new ArrayList<HomePagerNewFirst>();
		img_search = (ImageView) findViewById(R.id.img_left_search);
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstShowActivity.this,HomepagerSecondActivity.class);
				startActivity(intent);
			}
		});
		past_theme = (ImageView) findViewById(R.id.img_past_theme);
		past_theme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstShowActivity.this,PastThemeActivity.class);
				startActivity(intent);
			}
		});
		HomeGetAllInfo();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// A row tap only shows its position number as a toast.
				ToastUtil.show(FirstShowActivity.this, position + "");
			}
		});

	}

	// 获取首页二级界面第一个列表的内容，下面列表内容都需要解析
	private void HomeGetAllInfo() {
		String url = Serverl_SJLX.SJLX_GetThemeList;
		WfRequestParams params = new WfRequestParams();
		// If GetPhone returns null or an empty string, "0" is sent as the phone parameter instead.
		if (TextUtils.isEmpty(GetPhone.getPhone(this))) {
			params.put("clientEntity.client_phone", "0");
		} else {
			params.put("clientEntity.client_phone", GetPhone.getPhone(this));
		}
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中", FirstShowActivity.this);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					JSONArray result = jsonObject.getJSONArray("themeList");
					for (int i = 0; i < result.length(); i++) {
						// A fresh list is made for each theme, so every HomePagerNewFirst keeps
						// its own items rather than sharing one list.
						list_second = new ArrayList<HomePagerSecondMap>();
						 System.out.println(result.length()+"");
						JSONArray contect = result.getJSONObject(i).getJSONArray("contect");
						for (int j = 0; j < contect.length(); j++) {
							JSONObject jj = contect.getJSONObject(j);
							// Seven string fields are read in constructor order. A missing key
							// throws JSONException and ends parsing, but the themes already added
							// stay in the list.
							list_second.add(new HomePagerSecondMap(jj.getString("dishes_name"), jj.getString("dishes_title"), jj.getString("item_id"),
									jj.getString("item_img"), jj.getString("shop_address_tag"), jj.getString("dishes_price"), jj.getString("collection")));
						}
						// 第一个实体里面包含theme_id,theme_img两个字段，其中还包括第二级目录
						JSONObject theme = result.getJSONObject(i).getJSONObject("theme");
						String img_id = theme.getString("theme_id");
						String img_url = theme.getString("theme_img");
						list.add(new HomePagerNewFirst(img_id, img_url, list_second));
						// The adapter is rebuilt and attached again on each pass, so the ListView
						// always shows the themes parsed so far. With three themes, three adapters
						// are made, and the last one holds all three.
						adapter = new HomeNewFirstAdapter(FirstShowActivity.this, list);
						listview.setAdapter(adapter);
					}
					System.out.println(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}
}
