/*
 * Shows a list of featured dishes fetched from the server three at a time. onCreateView sets up
 * the list, then loads page one; each load-more gesture calls onLoadMore, which asks for the next
 * page and appends to the same lists. Dish entries and their author entries are kept in two
 * parallel lists passed to one adapter, so the author at an index belongs to the dish at that
 * index. The page field is shared by both requests and is rolled back when a load-more request
 * does not succeed.
 */
package sjlx.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.DiarySelectDetailsActivity;
import sjlx.com.R;
import sjlx.com.adapter.DiarySelectionNoAdAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.DiarySelector;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

/**
 * 类描述：精彩美食
 */

public class BeautifulDelicacyFragment extends Fragment implements WfOnListViewListener
{

	private ImageView no_nearby;// 页面
	private WfHttpUtil httpUtil;
	/**
	 * Last page requested; page one is the first load and each load-more asks for page + 1.
	 */
	private int page = 1;
	private WfPullListView beautiful_listview;
	/**
	 * Dishes shown by the adapter, indexed in step with userclientinfo.
	 */
	private List<DiarySelector> list_second;
	private DiarySelectionNoAdAdapter noadadapter;
	/**
	 * Author of each dish, appended in the same order as list_second.
	 */
	private List<UserClientInfo> userclientinfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.beautifuldelicacy, container,false);
		httpUtil = WfHttpUtil.getInstance(getActivity());
		userclientinfo = new ArrayList<UserClientInfo>();
		/** 推荐的页面 */
		list_second = new ArrayList<DiarySelector>();
		no_nearby = (ImageView) rootView.findViewById(R.id.no_neraby_img);
		/** 推荐 */
		beautiful_listview=(WfPullListView)rootView.findViewById(R.id.beautiful_listview);
		beautiful_listview.setWfOnListViewListener(this);
		// Only loading more at the bottom is enabled; pulling to refresh is off, which is why
		// onRefresh does nothing.
		beautiful_listview.setPullLoadEnable(true);
		beautiful_listview.setPullRefreshEnable(false);
		beautiful_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				/**精品美食-没有广告-实现跳转**/
				Intent intent = new Intent(getActivity(), DiarySelectDetailsActivity.class);
				// Clicked positions are shifted by one before indexing list_second, so position 1
				// opens the first dish.
				intent.putExtra("item_id", list_second.get(position-1).getDishesId());
				startActivity(intent);
			}
		});
		
		//初始化数据
		GetSpecialDishes();
		return rootView;

	}

	/**
	 * 精品美食
	 */
	private void GetSpecialDishes() {
		//第一次请求的时候初始化为1，方便以后上拉刷新
		page = 1;
		String url = Serverl_SJLX.New_getDishesList;
		WfRequestParams params = new WfRequestParams();
		// Each request asks for three dishes of type 1 on the given page.
		params.put("count", "3");
		params.put("page", page + "");
		params.put("dishesType", "1");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				try
				{
					// Any exception from showing the dialog is swallowed so the request still
					// proceeds.
					ShowCProgressDialog.showCProgressDialog("加载中", getActivity());
				} catch (Exception e)
				{
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {

				try {
					JSONObject jsonObject = new JSONObject(content);
					String result=jsonObject.getString("result");
					// Only a result of "200" changes the list; any other result leaves it as it
					// was.
					if ("200".equals(result)) {
						list_second.clear();
						/** 精品美食 **/
						JSONObject p_content = jsonObject.getJSONObject("content");
						JSONArray jsonArray = p_content.getJSONArray("dishesList");
						List<DiarySelector> list_fourth = new ArrayList<DiarySelector>();
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jj = jsonArray.getJSONObject(i);
							JSONObject userinfo = jj.getJSONObject("clientInfo");
							String clientId = userinfo.getString("clientId");
							String clientHead = userinfo.getString("clientHead");
							String clientName = userinfo.getString("clientName");
							UserClientInfo clientInfo = new UserClientInfo(clientId, clientHead, clientName);
							userclientinfo.add(clientInfo);
							DiarySelector diaryselector = new DiarySelector(jj.getString("dishesId"), jj.getString("dishesTitle"), jj.getString("dishesTag"),jj.getString("mainImg"));
							list_fourth.add(diaryselector);
						}
						list_second.addAll(list_fourth);
						/** 精品美食 **/
						noadadapter= new DiarySelectionNoAdAdapter(getActivity(),list_second,userclientinfo);
						beautiful_listview.setAdapter(noadadapter);
						
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and no adapter is set by this call.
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
				try
				{
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e)
				{
					System.out.println("为什么不行"+e);
				}
				// A failed first load shows a network-check toast and leaves the list empty.
				ToastUtil.show(getActivity(), "请检查网络连接");
			}
		});

	}
	/**
	 * 精品美食 更多
	 */
	private void GetSpecialDishesMore() {
		// This is advanced before the request and rolled back when it fails, so the next load-more
		// asks for the same page again.
		page++;
		String url = Serverl_SJLX.New_getDishesList;
		WfRequestParams params = new WfRequestParams();
		// Same request as the first load except for the advanced page number.
		params.put("count", "3");
		params.put("page", page + "");
		params.put("dishesType", "1");
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			// No progress dialog is shown for load-more requests.
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				List<DiarySelector> list_more = new ArrayList<DiarySelector>();
				List<UserClientInfo> user_more = new ArrayList<UserClientInfo>();
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result=jsonObject.getString("result");
					if ("200".equals(result)) {
						/** 精品美食 **/
						JSONObject p_content = jsonObject.getJSONObject("content");
						// size is compared as text; "0" means the server has no more dishes, and
						// page stays advanced.
						if(!p_content.getString("size").equals("0")){
							JSONArray jsonArray = p_content.getJSONArray("dishesList");
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject jj = jsonArray.getJSONObject(i);
								JSONObject userinfo = jj.getJSONObject("clientInfo");
								String clientId = userinfo.getString("clientId");
								String clientHead = userinfo.getString("clientHead");
								String clientName = userinfo.getString("clientName");
								UserClientInfo clientInfo = new UserClientInfo(clientId, clientHead, clientName);
								user_more.add(clientInfo);
								DiarySelector diaryselector = new DiarySelector(jj.getString("dishesId"), jj.getString("dishesTitle"), jj.getString("dishesTag"),jj.getString("mainImg"));
								list_more.add(diaryselector);
							}
							// Both lists grow by the same count in the same order, keeping dish
							// and author indices aligned; for example two dishes on page 2 after a
							// first page of three take indices 3 and 4.
							list_second.addAll(list_more);
							userclientinfo.addAll(user_more);
							noadadapter.notifyDataSetChanged();
							// stopLoadMore is called on each handled outcome so the list's loading
							// state ends.
							beautiful_listview.stopLoadMore();
						}else{//没有更多数据了。。。。
							beautiful_listview.stopLoadMore();
						}
						
					} else {
						// A non-200 result rolls page back, so with page advanced from 1 to 2 the
						// next attempt asks for page 2 again.
						page--;
						beautiful_listview.stopLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply is handled like a failed one.
					page--;
					beautiful_listview.stopLoadMore();
				}
			}

			@Override
			public void onFinish() {
			}

			// On a failure the list stays as it is, page goes back and the indicator stops.
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				page--;
				beautiful_listview.stopLoadMore();
			}
		});
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		GetSpecialDishesMore();
	}

}
