/*
 * Shows the dishes of one past theme, whose id arrives as the theme_id extra from the theme grid.
 * GetOneTheme posts that id together with the phone number. It parses the first entry of the
 * result array into HomePagerSecondMap rows plus a header image URL, and hands both to
 * PastThemeShowAdapter for the list. A progress dialog covers the request, as on the grid screen.
 */
package sjlx.com;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.adapter.PastThemeShowAdapter;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;

public class PastThemeShowActivity extends Activity {
	private ImageView           back;
	private ListView            listview;
	private PastThemeShowAdapter adapter;
	private List<HomePagerSecondMap> list;
	private String               theme_id;
	private WfHttpUtil  httpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.past_theme_show);
		httpUtil=WfHttpUtil.getInstance(this);
		theme_id=getIntent().getStringExtra("theme_id");
		initview();
		// Created before GetOneTheme runs, because the success callback appends rows to it.
		list=new ArrayList<HomePagerSecondMap>();
		GetOneTheme();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initview() {
		back=(ImageView)findViewById(R.id.past_theme_show_img_back);
		back.setOnClickListener(backOnClickListener);
		listview=(ListView)findViewById(R.id.past_theme_show_listview);
	}
	private void GetOneTheme() {
		String url = Serverl_SJLX.SJLX_GetOneTheme;
		WfRequestParams params = new WfRequestParams();
		params.put("themeEntity.theme_id", theme_id);
		// TextUtils.isEmpty is true for both null and "", and either case is sent as "0", so the
		// phone field is always present.
		if(TextUtils.isEmpty(GetPhone.getPhone(PastThemeShowActivity.this))){
			params.put("clientEntity.client_phone", "0");
		}else{
			params.put("clientEntity.client_phone", GetPhone.getPhone(PastThemeShowActivity.this));
		}
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",
							PastThemeShowActivity.this);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONArray result = jsonObject
							.getJSONArray("result");
					{
						// Only result[0] is read: its contect array gives one row per dish, and
						// its theme object gives the header image. An empty result array throws
						// JSONException here, and nothing is shown.
						JSONArray contect = result.getJSONObject(0).getJSONArray("contect");
						for (int j = 0; j < contect.length(); j++) {
							JSONObject jj = contect.getJSONObject(j);
							// Each row takes seven string fields in this order. A missing key
							// aborts the parse, keeping rows already added but never setting the
							// adapter.
							list.add(new HomePagerSecondMap(
									jj.getString("dishes_name"),
									jj.getString("dishes_title"),
									jj.getString("item_id"),
									jj.getString("item_img"),
									jj.getString("shop_address_tag"),
									jj.getString("dishes_price"),
									jj.getString("collection")));
						}
						JSONObject theme = result.getJSONObject(0).getJSONObject("theme");
						theme.getString("theme_id");
						// theme_img is a relative path; it is prefixed with BASE2 before it
						// reaches the adapter, for example BASE2 + "a.jpg".
						String img_url = theme.getString("theme_img");
						adapter = new PastThemeShowAdapter(PastThemeShowActivity.this,list,
								Serverl_SJLX.BASE2 + img_url);
						listview.setAdapter(adapter);
					}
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

			// A failure only removes the dialog; the list stays empty and no message is shown.
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}
	private View.OnClickListener backOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
