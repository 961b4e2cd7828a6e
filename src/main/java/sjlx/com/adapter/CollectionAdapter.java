/*
 * Shows a list of CollectionPerson entries as rows with an image, name, title, address and price,
 * plus three tap targets per row. The collection icon posts the item id and the phone from
 * GetPhone to Serverl_SJLX.SJLX_UpdCollection through the shared WfHttpUtil. A "200" result
 * removes that entry from the list the caller passed in, refreshes the rows and sends broadcasts.
 * The map icon opens BaiduMapActivity with the entry's coordinates, and the share icon opens a
 * OnekeyShare panel built from the entry. All three handlers read the list at the row position
 * captured when the row was bound.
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.BaiduMapActivity;
import sjlx.com.R;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.CollectionPerson;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;
import sjlx.com.util.ImageDonload;

public class CollectionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so removals in SendCollectRequest change the caller's list, and getCount
	 * and getView read its current size and contents on every call.
	 */
	private List<CollectionPerson> list;
	private LayoutInflater inflater;
	/**
	 * Obtained once per adapter from WfHttpUtil.getInstance and used for every collection request
	 * this adapter sends.
	 */
	private WfHttpUtil httpUtil;

	public CollectionAdapter(Context context, List<CollectionPerson> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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

	/**
	 * Reuses a recycled row through its ViewHolder tag, inflating and looking up the views only
	 * when convertView is null, then rebinds every field because a recycled row still shows its
	 * previous entry.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.third_collection_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.collection_fragment_item_img);
			holder.img_collection = (ImageView) convertView.findViewById(R.id.collection_fragment_item_collection);
			holder.name = (TextView) convertView.findViewById(R.id.collection_fragment_item_name);
			holder.comment = (TextView) convertView.findViewById(R.id.collection_fragment_item_comment);
			holder.address = (TextView) convertView.findViewById(R.id.collection_fragment_item_address);
			holder.price = (TextView) convertView.findViewById(R.id.collection_fragment_item_price);
			holder.img_map = (ImageView) convertView.findViewById(R.id.collection_fragment_item_map);
			holder.img_share = (ImageView) convertView.findViewById(R.id.collection_fragment_item_share);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CollectionPerson personlist = list.get(position);
		
		// The image URL is Serverl_SJLX.BASE2 followed by the entry's item_img path.
		ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2+personlist.getItem_img(), holder.img);
		holder.name.setText(personlist.getDishes_name());
		holder.comment.setText(personlist.getDishes_title());
		holder.address.setText(personlist.getShop_address_tag());
		holder.price.setText(personlist.getDishes_price());
		// Only the exact string "1" marks the entry as collected and gives the red icon; null, "0"
		// or any other value gives the white icon.
		if("1".equals(personlist.getCollection_tag())){
			holder.img_collection.setBackgroundResource(R.drawable.collection_red);
		}else{
			holder.img_collection.setBackgroundResource(R.drawable.collection_white);
		}
		// The listener captures this binding's position; notifyDataSetChanged after a removal
		// rebinds the rows, so later taps use the updated indexes.
		holder.img_collection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SendCollectRequest(position);
			}
		});
		
		
		
		// The icon is grey when either coordinate is null or empty, and the click handler below
		// repeats the same test, so tapping a grey icon only shows a toast.
		if(TextUtils.isEmpty(list.get(position).getLongitude())
				||TextUtils.isEmpty(list.get(position).getLatitude())){
			holder.img_map.setBackgroundResource(R.drawable.map_location_grey);
		}else{
			holder.img_map.setBackgroundResource(R.drawable.map_location);
		}
		
		holder.img_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(list.get(position).getLongitude())
						&&!TextUtils.isEmpty(list.get(position).getLatitude())){
					// The coordinates are passed as the strings held by the entry, under the
					// extras "lo" and "la".
					Intent intent = new Intent(context,BaiduMapActivity.class);
					intent.putExtra("lo", list.get(position).getLongitude());
					intent.putExtra("la", list.get(position).getLatitude());
					context.startActivity(intent);
				}else{
					ToastUtil.show(context, "还没有位置信息");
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
	
	/**
	 * Calls ShareSDK.initSDK on every share before building the panel. For an entry whose item_img
	 * is "a.jpg", the image URL is BASE2 + "a.jpg" and the link is BASE2 + dishes_info +
	 * "?type=share".
	 */
	public void showShare(int position) {  
	        ShareSDK.initSDK(context);  
	        OnekeyShare oks = new OnekeyShare(); 
	        
	        //关闭sso授权  
	        oks.disableSSOWhenAuthorize();   
	        
	        oks.setTitle(list.get(position).getDishes_title());
	        oks.setText(list.get(position).getWeixin_title());
	        oks.setImageUrl(Serverl_SJLX.BASE2+list.get(position).getItem_img());
	        oks.setUrl(Serverl_SJLX.BASE2+list.get(position).getDishes_info()+"?type=share");
	        // 启动分享GUI  
	        oks.show(context);  
	    }
	/**
	 * Holds the row's view lookups and is stored as the row's tag, so getView can find them again
	 * when the row is reused.
	 */
	public class ViewHolder{
		ImageView img;
		TextView name;
		ImageView img_collection;
		TextView comment;
		TextView address;
		TextView price;
		ImageView img_map;
		ImageView img_share;
	}
	
	/**
	 * Sends the request and changes the list only from the success callback; a failure, or a body
	 * whose result is not "200", leaves the list and the icons unchanged.
	 */
	public void SendCollectRequest(final int position){
		final String url_Collect = Serverl_SJLX.SJLX_UpdCollection;
		final CollectionPerson person = list.get(position);
		
		WfRequestParams params = new WfRequestParams();
		params.put("itemsEntity.item_id", list.get(position).getItem_id());
		params.put("clientEntity.client_phone", GetPhone.getPhone(context));
		httpUtil.post(url_Collect, params, new WfStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// A body that is not JSON, or that lacks "result" or "collection", throws
					// JSONException, which is caught and logged, so nothing changes.
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					jsonObject.getString("collection");
					if("200".equals(result)){
						// The list is shared with the caller, so removing here also changes the
						// caller's data before the adapter refreshes. The tapped item is removed, not
						// its position, which an earlier answer may have shifted.
						list.remove(person);
						notifyDataSetChanged();
						// The "collection_third" broadcast goes out after every successful
						// removal; "no_collection_third" follows only when the list has become
						// empty.
						Intent intent = new Intent();
						intent.setAction("collection_third");
						context.sendBroadcast(intent);
						if(list.size()==0){
							Intent intent1 = new Intent();
							intent1.setAction("no_collection_third");
							context.sendBroadcast(intent1);	
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				// The progress dialog shown in onStart is dismissed here and in onFailure, and
				// exceptions from these calls are caught so they cannot escape the request
				// callbacks.
				try {
					ShowCProgressDialog.removeCProgressDialog();				
				} catch (Exception e) {
				}
			}
			@Override
			public void onStart() {
				try {
					ShowCProgressDialog.showCProgressDialog("加载中",context);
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
