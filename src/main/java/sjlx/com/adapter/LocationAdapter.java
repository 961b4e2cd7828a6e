/*
 * Lists dish search results one per row, each with a favourite toggle, a map shortcut and a share
 * button. getView binds the fields and wires the three buttons by position. A favourite tap calls
 * SendCollectRequest, which on success writes the server's new state into the list item and calls
 * notifyDataSetChanged, so the row is redrawn with the matching icon. showShare builds the share
 * content from the same item. The httpUtil instance is fetched once in the constructor and reused
 * for every request.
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
import sjlx.com.LoginActivity;
import sjlx.com.R;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.SerachDetails;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;
import sjlx.com.util.ImageDonload;

/**
 * 三级页面下面的推送条目内容适配器
 */
public class LocationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SerachDetails> list;
	private WfHttpUtil httpUtil;
	public LocationAdapter(Context context, List<SerachDetails> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list=list;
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
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=inflater.inflate(R.layout.second_search_item,null);
			holder.img=(ImageView)convertView.findViewById(R.id.location_item_img);
			holder.collection=(ImageView)convertView.findViewById(R.id.location_item_collection);
			holder.name=(TextView)convertView.findViewById(R.id.location_item_name);
			
			holder.comment=(TextView)convertView.findViewById(R.id.location_item_comment);
			holder.tag=(TextView)convertView.findViewById(R.id.location_item_address);
			holder.distence=(TextView)convertView.findViewById(R.id.location_item_distence);
			holder.price=(TextView)convertView.findViewById(R.id.location_item_price);
			holder.img_map=(ImageView)convertView.findViewById(R.id.location_item_baidumap);
			holder.img_share=(ImageView)convertView.findViewById(R.id.location_item_share);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// 设置控件展示的数据。
		SerachDetails listposition=list.get(position);
		//加载图片
		ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2+listposition.getItem_img(), holder.img);
		holder.name.setText(listposition.getDishes_name());
		holder.comment.setText(listposition.getDishes_title());
		holder.tag.setText(listposition.getShop_address_tag());
		holder.distence.setText(listposition.getDistance());
		holder.price.setText(listposition.getDishes_price());
		//设置收藏图片
		if("0".equals(listposition.getCollection())){
			holder.collection.setBackgroundResource(R.drawable.collection_white);
		}else if("1".equals(listposition.getCollection())){
			holder.collection.setBackgroundResource(R.drawable.collection_red);
		}
		//收藏设置事件
		holder.collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored phone number the user is sent to login instead, because the phone
				// number is what the request below uses to identify the user.
				if(TextUtils.isEmpty(GetPhone.getPhone(context))){
					Intent intent=new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}else{
					//这里添加收藏的网络请求，使用回调来改变图片的样式。
					SendCollectRequest(position);
				}
			}
		});
		//地图图标设置
        if((TextUtils.isEmpty(list.get(position).getLongitude()))||(TextUtils.isEmpty(list.get(position).getLatitude()))){
        	holder.img_map.setBackgroundResource(R.drawable.map_location_grey);
        }else {
        	holder.img_map.setBackgroundResource(R.drawable.map_location);
		}
        //地图图标事件
        holder.img_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coordinates are checked again at click time from the list rather than taken
				// from the bind-time result, so data changed since binding is honoured.
				if((TextUtils.isEmpty(list.get(position).getLongitude()))||(TextUtils.isEmpty(list.get(position).getLatitude()))){
		        	ToastUtil.show(context, "还没位置信息");
		        }else {
		        	Intent intent=new Intent(context, BaiduMapActivity.class);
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
	public class ViewHolder{
		ImageView img;
		TextView name;
		ImageView collection;
		ImageView img_map;
		TextView comment;
		TextView tag;
		TextView distence;
		TextView price;
		ImageView img_share;
	}
	//分享模块
	public void showShare(int position) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// title标题
		
		oks.setTitle(list.get(position).getDishes_title());
		// text是分享文本
		
		oks.setText(list.get(position).getWeixin_title());
		//分享网络图片
		oks.setImageUrl(Serverl_SJLX.BASE2+list.get(position).getItem_img());//图片路径ImageUrl
		//分享链接
		oks.setUrl(Serverl_SJLX.BASE2+list.get(position).getDishes_info()+"?type=share");
		oks.show(context);
	}
	//从网络上获取收藏信息。
	public void SendCollectRequest(final int position){
		String url = Serverl_SJLX.SJLX_UpdCollection;  
		WfRequestParams params=new WfRequestParams();
		params.put("itemsEntity.item_id", list.get(position).getItem_id());
		params.put("clientEntity.client_phone", GetPhone.getPhone(context));
		httpUtil.post(url, params, new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				// Exceptions from the dialog are swallowed, so a dialog failure cannot break the
				// request callbacks.
				try {
					ShowCProgressDialog
							.showCProgressDialog("加载中", context);
				} catch (Exception e) {
				}
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject  jsonObject = new JSONObject(content);
					String result=jsonObject.getString("result");
					
					// getString throws when either key is missing. The exception is caught below,
					// so a reply without "collection" changes nothing even when result is "200".
					String collection =jsonObject.getString("collection");
					if("200".equals(result)){
						list.get(position).setCollection(collection);
						// Redrawing makes getView pick the icon from the updated field. The
						// broadcast with action "collection_second" lets any registered receiver
						// react to the change.
						notifyDataSetChanged();
						Intent intent=new Intent();
						intent.setAction("collection_second");
						context.sendBroadcast(intent);
					}
					System.out.println(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				// The progress dialog is removed in both onFinish and onFailure, so it closes
				// whether the request ends normally or fails.
				try {
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(
					int statusCode,
					String content,
					Throwable error) {
				try {
				ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}
			}
		});
	}
	
}
