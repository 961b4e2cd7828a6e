/*
 * Lists past theme items below a header row. Position 0 is a header image loaded from img_url, and
 * positions 1 onward map to list entries shifted by one. Each item row shows name, title, address,
 * price and an image, plus a collection icon chosen from the item's collection tag. Tapping the
 * icon opens LoginActivity when no phone number is stored. SendCollectRequest posts a collection
 * update and, when the server answers "200", stores the returned tag and refreshes the list.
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

/**
 *	往期主题适配器
 *
 */
public class PastThemeShowAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<HomePagerSecondMap> list;
	private Context context;
	/**
	 * Obtained once in the constructor and used only by SendCollectRequest.
	 */
	private WfHttpUtil httpUtil;
	/**
	 * Used as the full URL for the header image, whereas item images get Serverl_SJLX.BASE2
	 * prefixed.
	 */
	private String img_url;
	public PastThemeShowAdapter(Context context,List<HomePagerSecondMap> list,String img_url) {
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.list=list;
		this.img_url=img_url;
		httpUtil = WfHttpUtil.getInstance(context);
	}
	
	@Override
	public int getCount() {
		// One extra row for the header; e.g. 3 items give 4 rows, and positions 1 to 3 read list
		// indexes 0 to 2.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The header has no backing model, so it reports null.
		return position==0?null:list.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A field rather than a local. It is set in the row branch and read in the position>0 block of
	 * the same call; the header branch never reaches that block.
	 */
	ViewHolder holder=null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if(position==0){
				// The header is inflated fresh on every call, so a recycled convertView is never
				// reused for position 0.
				convertView=inflater.inflate(R.layout.past_theme_show_item_first, parent,false);
				ImageView img=(ImageView) convertView.findViewById(R.id.past_theme_show_item_first_img);
				ImageDonload.getInstance().setImageRight(img_url, img);
			}else{
				holder=new ViewHolder();
				if(convertView==(inflater.inflate(R.layout.past_theme_show_item_second_new, parent,false))){
					holder=(ViewHolder) convertView.getTag();
				}else{
					// Row cells are built from a new inflate here, their children cached in holder
					// and attached as the tag.
					convertView=inflater.inflate(R.layout.past_theme_show_item_second_new, parent,false);
					holder.img=(ImageView) convertView.findViewById(R.id.past_theme_show_item_second_img);
					holder.img_collection=(ImageView) convertView.findViewById(R.id.past_theme_show_item_second_item_collection);
					holder.name=(TextView) convertView.findViewById(R.id.past_theme_show_item_second_item_name);
					holder.comment=(TextView) convertView.findViewById(R.id.past_theme_show_item_second_item_comment);
					holder.address=(TextView) convertView.findViewById(R.id.past_theme_show_item_second_item_address);
					holder.price=(TextView) convertView.findViewById(R.id.past_theme_show_item_second_item_price);
					convertView.setTag(holder);
				}
			}
			if(position>0){
				// Subtract one because the header occupies position 0.
				final HomePagerSecondMap listposition=list.get(position-1);
				holder.name.setText(listposition.getDishes_name());
	                          holder.comment.setText(listposition.getDishes_title());
	                        holder.address.setText(listposition.getShop_address_tag());
				holder.price.setText(listposition.getDishes_price());
				ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2+listposition.getItem_img(), holder.img);
				// Only "0" shows the white icon; any other value, including null, shows the red
				// one.
				if("0".equals(listposition.getCollection_tag())){
					holder.img_collection.setBackgroundResource(R.drawable.collection_white);//未收藏
				}else{
					holder.img_collection.setBackgroundResource(R.drawable.collection_red);//收藏
				}

		//收藏，判断是否登录
			               holder.img_collection.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Login is judged by the stored phone: null or empty opens LoginActivity,
						// and a logged-in tap does nothing here.
						if(TextUtils.isEmpty(GetPhone.getPhone(context))){
							Intent  intent=new Intent(context, LoginActivity.class);
							context.startActivity(intent);
						}
					}
				});
			}
		return convertView;
	}
	
	public class ViewHolder{
		ImageView img,img_collection;
		TextView name,comment,address,price;
	}
	
	/**
	 *发送收藏请求
	 */
	public void SendCollectRequest(final int position){
		// The item id and the current phone are sent; position is used directly as an index into
		// list.
		String url=Serverl_SJLX.SJLX_UpdCollection;
		WfRequestParams params=new WfRequestParams();
		params.put("itemsEntity.item_id",list.get(position).getItem_id());
		params.put("clientEntity.client_phone",GetPhone.getPhone(context));
		httpUtil.post(url, params,new WfStringHttpResponseListener() {
			@Override
			public void onStart() {
				try {
					// Errors while showing the dialog are swallowed so the request still goes
					// ahead.
					ShowCProgressDialog.showCProgressDialog("\u52a0\u8f7d\u4e2d",context);
				} catch (Exception e) {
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
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jsonObject=new JSONObject(content);
					// getString throws JSONException when "result" or "collection" is missing, so
					// the tag is left unchanged and the trace is printed.
					String result=jsonObject.getString("result");
					String collection=jsonObject.getString("collection");
					if("200".equals(result)){
						// The server's value replaces the local tag, and notifyDataSetChanged
						// redraws the icon from it.
						list.get(position).setCollection_tag(collection);
						notifyDataSetChanged();
					}
					System.out.println(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();	
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				try {
					// The dialog is also removed on failure, again ignoring errors.
					ShowCProgressDialog.removeCProgressDialog();
				} catch (Exception e) {
				}	
			}
		});	
	}
}
