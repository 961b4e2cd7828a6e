/*
 * Loads a list of themes from the server when its view is created and shows them in a ListView,
 * each theme carrying its own list of dish entries. onCreateView sets up the list and calls
 * HomeGetAllInfo, which posts one request. The response listener shows a progress dialog on start
 * and removes it on finish or on failure. On success it turns the "result" array into
 * HomePagerNewFirst rows held in the field list. Tapping a row only shows its position in a toast.
 */
package sjlx.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.R;
import sjlx.com.adapter.HomeNewFirstAdapter;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.HomePagerNewFirst;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

public class HomePagerFragmentNew extends Fragment {

	private WfHttpUtil httpUtil;
	private ListView listview;
	private List<HomePagerNewFirst> list;
	private HomeNewFirstAdapter adapter;
	private List<HomePagerSecondMap> list_second;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.homepager_fragment_new, container, false);
		httpUtil = WfHttpUtil.getInstance(getActivity());
		listview = (ListView) rootview.findViewById(R.id.homepager_new_listone);
		
		// Created once per view, and HomeGetAllInfo only appends to it, so its rows are those of
		// the single load started from onCreateView.
		list = new ArrayList<HomePagerNewFirst>();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// The position is zero-based, so tapping the first theme shows "0".
				ToastUtil.show(getActivity(), position+"");
				
			}
		});
		HomeGetAllInfo();
		return rootview;
	}
	
	private void HomeGetAllInfo() {
		
		String  url = Serverl_SJLX.SJLX_GetThemeList;
		WfRequestParams params = new WfRequestParams();
		// The request carries one fixed client_phone value and no page or count parameters.
		params.put("clientEntity.client_phone", "13800000000");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				try {
					// Any exception from showing the dialog is swallowed, so the request goes on
					// without it.
					ShowCProgressDialog.showCProgressDialog("加载中", getActivity());
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONArray result = jsonObject.getJSONArray("result");
						for (int i = 0; i < result.length(); i++) {
							// A fresh dish list is made for each theme and assigned to the shared
							// field, and each HomePagerNewFirst keeps the list it was built with,
							// so later themes do not add dishes to earlier ones.
							list_second = new ArrayList<HomePagerSecondMap>();
							System.out.println(result.length()+"");
							JSONArray contect = result.getJSONObject(i).getJSONArray("contect");
							
								// Each dish entry needs all seven string keys; a missing key
								// throws JSONException, which ends the whole parse and leaves the
								// themes already added in place.
								for (int j = 0; j < contect.length(); j++) {
									JSONObject jj = contect.getJSONObject(j);
									String dishes_name = jj.getString("dishes_name");
									String dishes_title = jj.getString("dishes_title");
									String item_id = jj.getString("item_id");
									String item_img = jj.getString("item_img");
									String shop_address_tag = jj.getString("shop_address_tag");
									String dishes_price = jj.getString("dishes_price");
									String collection = jj.getString("collection");
									
									
									list_second.add(new HomePagerSecondMap(dishes_name, dishes_title, item_id, item_img, shop_address_tag, dishes_price, collection));
								}
							JSONObject theme = result.getJSONObject(i).getJSONObject("theme");
								String img_id = theme.getString("theme_id");
								String img_url = theme.getString("theme_img");
								
								list.add(new HomePagerNewFirst(img_id,img_url,list_second));
								
								// The adapter is rebuilt and set after every theme, so if a later
								// theme fails to parse, the earlier ones are already on screen.
								adapter = new HomeNewFirstAdapter(getActivity(), list);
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
					// Only the dialog is removed on failure; the list keeps whatever it already
					// shows.
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {

				}
				
			}
		});
	
	}
	
	
}
