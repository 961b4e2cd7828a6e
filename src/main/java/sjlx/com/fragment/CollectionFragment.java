/*
 * Shows the signed-in user's saved dishes. onCreateView reads the phone number stored in the
 * userInfo preferences: when it is empty, no request is made and tapping the placeholder image
 * opens the login screen; otherwise the collection is fetched once and each entry of the reply
 * becomes a row. Tapping a row opens the detail screen for that entry's item_id.
 */
package sjlx.com.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.CollectionShowDetailsActivity;
import sjlx.com.LoginActivity;
import sjlx.com.R;
import sjlx.com.adapter.CollectionAdapter;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.CollectionPerson;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;

public class CollectionFragment extends Fragment
{
	private WfHttpUtil httpUtil;
	private ImageView no_login_image;
	/** 收藏的View和存值的content */
	private ListView listview;
	private CollectionAdapter adapter;
	/**
	 * Entries behind the adapter; recreated in onCreateView and filled only by the one fetch made
	 * there, so it starts empty each time the view is rebuilt.
	 */
	private List<CollectionPerson> list;
	private SharedPreferences sharedpreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sg_collection_fragment,container, false);
		httpUtil = WfHttpUtil.getInstance(getActivity());
		/** 收藏的listview */
		list = new ArrayList<CollectionPerson>();
		no_login_image=(ImageView)rootView.findViewById(R.id.collection_fragment_no_login);
		listview = (ListView) rootView.findViewById(R.id.collection_fragment_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),CollectionShowDetailsActivity.class);
				// Positions map to list indices directly, with no offset.
				intent.putExtra("item_id", list.get(position).getItem_id());
				startActivity(intent);
				
			}
		});
		sharedpreferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		// 获取手机号
		String USER_PHONE = sharedpreferences.getString("USER_PHONE", "");
		if (TextUtils.isEmpty(USER_PHONE)) {
			// The image gets a click listener only in this branch.
			no_login_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
					
				}
			});
			
		} else {
			GetpersonnalCollection();
		}
		return rootView;
	}
	
	/**
	 * 获得收藏
	 */
	private void GetpersonnalCollection() {
		String url = Serverl_SJLX.SJLX_GetCollection;
		WfRequestParams params = new WfRequestParams();
		// The phone sent comes from GetPhone rather than the USER_PHONE value checked above.
		params.put("clientEntity.client_phone", GetPhone.getPhone(getActivity()));
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try
				{
					// Dialog errors are ignored so the request still runs.
					ShowCProgressDialog.showCProgressDialog("加载中",getActivity());
				} catch (Exception e)
				{
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try{
					JSONObject jsonObject = new JSONObject(content);
					// The reply's result field must be an array; if it is not, the JSONException
					// is logged and no rows appear.
					JSONArray resultList = jsonObject.getJSONArray("result");
					for (int i = 0; i < resultList.length(); i++) {
						JSONObject jj = resultList.getJSONObject(i);
						list.add(new CollectionPerson(jj.getString("dishes_name"),
								jj.getString("dishes_title"), jj
										.getString("item_id"), jj
										.getString("item_img"), jj
										.getString("shop_address_tag"), jj
										.getString("dishes_price"), jj
										.getString("collection")));
						// The adapter is rebuilt and set after each added entry, so the last one
						// built holds every entry; an empty array leaves no adapter set.
						adapter = new CollectionAdapter(getActivity(), list);
						listview.setAdapter(adapter);
					}
					System.out.println(jsonObject);
				} catch (JSONException e){
					e.printStackTrace();
				}
					
			}

			@Override
			public void onFinish() {
				try
				{
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e)
				{
				}
				
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// A failed request only removes the dialog; no message is shown and the list stays
				// empty.
				try
				{
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e)
				{
				}
				
			}
			
		});

		
	}

}
