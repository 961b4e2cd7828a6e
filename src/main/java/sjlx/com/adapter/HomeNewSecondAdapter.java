/*
 * Shows HomePagerSecondMap dish items in the first_homepager_item layout, with an image, name,
 * title, address tag and price, plus a collection icon and a map icon. Clicking the collection
 * icon with no phone from GetPhone shows a toast and opens LoginActivity. With a phone,
 * SendCollectRequest posts the item id and phone, and on result "200" stores the server's
 * collection value in the item and redraws. The map icon always starts BaiduMapActivity with the
 * item's coordinates.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.BaiduMapActivity;
import sjlx.com.LoginActivity;
import sjlx.com.R;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;
import sjlx.com.util.ImageDonload;

public class HomeNewSecondAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HomePagerSecondMap> list;
	private Context context;
	private WfHttpUtil httpUtil;

	public HomeNewSecondAdapter(Context context, List<HomePagerSecondMap> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		httpUtil = WfHttpUtil.getInstance(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a non-null convertView already holds its ViewHolder as a tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.first_homepager_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.homepager_fragment_new_second_item_img);
			holder.img_collection = (ImageView) convertView
					.findViewById(R.id.homepager_fragment_new_second_item_collection);
			holder.name = (TextView) convertView
					.findViewById(R.id.homepager_fragment_new_second_item_name);
			holder.comment = (TextView) convertView
					.findViewById(R.id.homepager_fragment_new_second_item_comment);
			holder.address = (TextView) convertView
					.findViewById(R.id.homepager_fragment_new_second_item_address);
			holder.price = (TextView) convertView
					.findViewById(R.id.homepager_fragment_new_second_item_price);
			holder.img_baidumap = (ImageView) convertView
					.findViewById(R.id.homepager_fragment_new_second_item_baidumap);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomePagerSecondMap homeList = list.get(position);
		ImageDonload.getInstance().setImageRight(
				Serverl_SJLX.BASE2 + homeList.getItem_img(), holder.img);
		holder.name.setText(homeList.getDishes_name());
		holder.comment.setText(homeList.getDishes_title());
		holder.address.setText(homeList.getShop_address_tag());
		holder.price.setText(homeList.getDishes_price());

		// Only "1" shows the red icon; every other value, null included, sets the white one, so a
		// recycled row never keeps an earlier item's state.
		if ("1".equals(homeList.getCollection_tag())) {
			holder.img_collection
					.setBackgroundResource(R.drawable.collection_red);
		} else {
			holder.img_collection
					.setBackgroundResource(R.drawable.collection_white);
		}
		holder.img_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null phone means no login, so the user gets a toast and the login
				// screen instead of a request.
				if (TextUtils.isEmpty(GetPhone.getPhone(context))) {
					Intent intent = new Intent(context, LoginActivity.class);
					ToastUtil.show(context, "您还没有登录,请先登录");
					context.startActivity(intent);
				} else {
					SendCollectRequest(position
							);
				}
			}
		});
		holder.img_baidumap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the collection icon, this has no check: the map opens even when the
				// coordinate extras "lo" and "la" are null or empty.
				Intent intent = new Intent(context, BaiduMapActivity.class);
				intent.putExtra("lo", list.get(position).getLongitude());
				intent.putExtra("la", list.get(position).getLatitude());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		ImageView img_collection;
		TextView name;
		TextView comment;
		TextView address;
		TextView price;
		ImageView img_baidumap;
	}

	// 收藏或者取消功能
	public void SendCollectRequest(final int positon) {

		// The request carries the item id and phone as form fields; the server's reply decides the
		// new collection state.
		String url = Serverl_SJLX.SJLX_UpdCollection;

		WfRequestParams params = new WfRequestParams();
		
		params.put("itemsEntity.item_id", list.get(positon).getItem_id());
		params.put("clientEntity.client_phone", GetPhone.getPhone(context));
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				// Any exception from showing the progress dialog is swallowed, so the request
				// still proceeds.
				try {
					ShowCProgressDialog.showCProgressDialog("加载中", context);
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// A missing "collection" key throws before the result check; the catch prints
					// it and leaves the item unchanged.
					String collection = jsonObject.getString("collection");
					if ("200".equals(result)) {
						// Updates the item at the index captured on click, then redraws all rows
						// so the icon reflects the server's value; no broadcast is sent here.
						list.get(positon)
								.setCollection_tag(collection);
						notifyDataSetChanged();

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

			// On failure only the progress dialog is removed; the user gets no message and the
			// icon keeps its old state.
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

}
