/*
 * Loads the list of past themes once, on creation, and shows their images in a grid; tapping a
 * cell opens PastThemeShowActivity with that theme's id. The list field is shared: onSuccess fills
 * it and builds the adapter from it, and the item click reads it by grid position, so positions
 * and list indexes match. A progress dialog is shown when the request starts and removed when it
 * finishes or fails.
 */
package sjlx.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.adapter.GridviewPastThemeAdapter;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.PastTheme;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

public class PastThemeActivity extends Activity {
	private ImageView         back;
	private GridView          gridview;
	private GridviewPastThemeAdapter adapter;
	private List<PastTheme> list;
	private WfHttpUtil  httpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.past_theme);
		httpUtil=WfHttpUtil.getInstance(this);
		// The list must exist before GetPastTheme runs, because the success callback appends to
		// it.
		list=new ArrayList<PastTheme>();
		initview();
		GetPastTheme();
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
		back=(ImageView)findViewById(R.id.past_theme_img_back);
		back.setOnClickListener(backOnClickListener);
		gridview=(GridView)findViewById(R.id.pasttheme_gridview);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PastThemeActivity.this,PastThemeShowActivity.class);
				// arg2 is the tapped grid position. It indexes list directly, since the adapter
				// was built from that same list.
				intent.putExtra("theme_id", list.get(arg2).getId());
				startActivity(intent);
			}
		});
	}
	private void GetPastTheme() {
		// No parameters are sent; the endpoint returns every theme.
		String url = Serverl_SJLX.SJLX_GetThemeListOnly;
		WfRequestParams params = new WfRequestParams();
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				// Exceptions from showing or removing the dialog are ignored, so the request goes
				// ahead either way.
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",
							PastThemeActivity.this);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					System.out.println(jsonObject);
					// Expects a themeList array whose entries have theme_id and theme_img. A
					// missing key throws JSONException, which is logged; entries added before it
					// stay in the list, but the grid never gets an adapter.
					JSONArray themeList = jsonObject
							.getJSONArray("themeList");
					for (int i = 0; i < themeList.length(); i++) {
						JSONObject jj = themeList.getJSONObject(i);
						list.add(new PastTheme(
								jj.getString("theme_id"), 
								jj.getString("theme_img")));
					}
					adapter=new GridviewPastThemeAdapter(PastThemeActivity.this, list);
					gridview.setAdapter(adapter);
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

			// A failure only removes the dialog; the grid stays empty and no message is shown.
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
