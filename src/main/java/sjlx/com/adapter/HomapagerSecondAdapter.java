/*
 * Shows HomePagerSecondMap dish items, each with an image, name, address tag, title and price,
 * plus three action icons. The collection icon first checks that GetPhone gives a phone and opens
 * LoginActivity if it does not. Otherwise it calls SendCollectRequest, which posts the item id and
 * phone; on result "200" it stores the server's collection value in the item, redraws the list and
 * broadcasts "search". The map icon starts BaiduMapActivity only when both coordinates are
 * present, and the share icon fills an OnekeyShare dialog from the item's fields.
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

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

public class HomapagerSecondAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HomePagerSecondMap> list;
	private Context context;
	private WfHttpUtil httpUtil;
	private DisplayImageOptions options;

	public HomapagerSecondAdapter(Context context,
			List<HomePagerSecondMap> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		httpUtil = WfHttpUtil.getInstance(context);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.imageloader_fail) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.imageloader_fail) // 加载图片出现问题，会显示该图片
				.cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.build(); // 创建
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
		// A recycled convertView already carries its ViewHolder as a tag, so findViewById runs
		// only for freshly inflated rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.getmaplist_item_new, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.getmaplist_item_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.getmaplist_item_name);
			holder.address = (TextView) convertView
					.findViewById(R.id.getmaplist_item_address);
			holder.info = (TextView) convertView
					.findViewById(R.id.getmaplist_item_comment);
			holder.price = (TextView) convertView
					.findViewById(R.id.getmaplist_item_price);
			holder.collection = (ImageView) convertView
					.findViewById(R.id.getmaplist_item_collection);
			holder.img_map = (ImageView) convertView
					.findViewById(R.id.getmaplist_item_map);
			holder.img_share = (ImageView) convertView
					.findViewById(R.id.getmaplist_item_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomePagerSecondMap homePagerSecondMap = list.get(position);
		// The image URL is Serverl_SJLX.BASE2 plus the item's image path; the same join is used
		// for the share image in showShare.
		ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2 + homePagerSecondMap.getItem_img(),
				holder.img);
		holder.name.setText(homePagerSecondMap.getDishes_name());
		holder.address.setText(homePagerSecondMap.getShop_address_tag());
		holder.price.setText(homePagerSecondMap.getDishes_price());
		holder.info.setText(homePagerSecondMap.getDishes_title());

		// "0" gives the white icon and "1" the red one; any other tag, including null, leaves the
		// background as it was on this view.
		if ("0".equals(homePagerSecondMap.getCollection_tag())) {
			holder.collection.setBackgroundResource(R.drawable.collection_white);
		} else if ("1".equals(homePagerSecondMap.getCollection_tag())) {
			holder.collection.setBackgroundResource(R.drawable.collection_red);
		}

		// position is final so the listener sends the request for the item bound at this moment.
		holder.collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or null phone from GetPhone is taken as not logged in, so the login
				// screen opens instead of sending a request.
				if (TextUtils.isEmpty(GetPhone.getPhone(context))) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					SendCollectRequest(position);
				}

			}
		});

		// The icon turns grey when either coordinate is null or empty; the click handler repeats
		// the same test, so the look and the behaviour match.
		if (TextUtils.isEmpty(list.get(position).getLongitude())
				|| TextUtils.isEmpty(list.get(position).getLatitude())) {
			holder.img_map.setBackgroundResource(R.drawable.map_location_grey);
		} else {
			holder.img_map.setBackgroundResource(R.drawable.map_location);
		}
		holder.img_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(list.get(position).getLongitude())
						|| TextUtils.isEmpty(list.get(position).getLatitude())) {
					ToastUtil.show(context, "还没有位置信息");
				} else {
					// Longitude and latitude are passed as the string extras "lo" and "la".
					Intent intent = new Intent(context, BaiduMapActivity.class);
					intent.putExtra("lo", list.get(position).getLongitude());
					intent.putExtra("la", list.get(position).getLatitude());
					context.startActivity(intent);
				}
			}
		});

		holder.img_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		TextView name;
		TextView address;
		TextView info;
		TextView price;
		ImageView collection;
		ImageView img_map;
		ImageView img_share;
	}

	/**
	 * ShareSDK.initSDK runs before each share. The link is BASE2 + dishes_info + "?type=share",
	 * with dishes_title as the title and weixin_title as the body text.
	 */
	public void showShare(int position) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(list.get(position).getDishes_title());

		// text是分享文本，所有平台都需要这个字段
		oks.setText(list.get(position).getWeixin_title());
		oks.setImageUrl(Serverl_SJLX.BASE2
				+ list.get(position).getItem_img());
		oks.setUrl(Serverl_SJLX.BASE2
				+ list.get(position).getDishes_info() + "?type=share");
		// 启动分享GUI
		oks.show(context);
	}

	// 收藏或者取消功能
	public void SendCollectRequest(final int positon) {

		// The phone and item id are sent as form fields. The new state is taken from the server's
		// "collection" value rather than flipped locally, so the icon follows the server.
		String url = Serverl_SJLX.SJLX_UpdCollection;

		WfRequestParams params = new WfRequestParams();
		params.put("itemsEntity.item_id", list.get(positon).getItem_id());
		params.put("clientEntity.client_phone", GetPhone.getPhone(context));
		httpUtil.post(url, params, new WfStringHttpResponseListener() {

			@Override
			public void onStart() {
				// Any exception while showing the progress dialog is ignored, so the request still
				// goes out.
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
					// getString throws if "collection" is missing, even when result is not "200";
					// the catch then skips the update and the broadcast.
					String collection = jsonObject.getString("collection");
					if ("200".equals(result)) {
						// positon was captured at click time, so this updates the correct item
						// only if the list has not been reordered or shortened while the request
						// was pending.
						list.get(positon).setCollection_tag(collection);
						notifyDataSetChanged();
						Intent intent = new Intent();
						// The broadcast has only the action "search" and no extras; receivers must
						// reload on their own.
						intent.setAction("search");
						context.sendBroadcast(intent);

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
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// On failure the progress dialog is removed, as in onFinish, and the user is told.
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
				ToastUtil.show(context, "请检查网络连接");
			}
		});
	}
}
