/*
 * Shows an advertisement gallery as the first row, followed by dish posts. List row n shows post
 * n-1, with its poster at the same index in userlist. getCount adds one row for the header,
 * getItem returns null for it, and getView either builds the header from list_ad or binds a post
 * row. Tapping an ad opens its page by id and URL; tapping an avatar opens that poster's profile.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import sjlx.com.Advertisementviewgroup.widget.AdGallery;
import sjlx.com.Advertisementviewgroup.widget.AdGalleryHelper;
import sjlx.com.FirstTopImageActivity;
import sjlx.com.PersonMasterActivity;
import sjlx.com.R;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.modle.NewSearchDetails;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonload;

/**
 * 三级页面下面的推送带有广告内容适配器
 */
public class LocationHaveAdAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NewSearchDetails> list;
	private List<AdSkaiting> list_ad;//存放广告的list
	public LocationHaveAdAdapter(Context context, List<NewSearchDetails> list,List<UserClientInfo>userlist,List<AdSkaiting> list_ad) {
		super();
		this.context = context;
		this.list=list;
		this.inflater = LayoutInflater.from(context);
		this.userlist = userlist;
		this.list_ad=list_ad;
	}
	@Override
	public int getCount() {
		// For example, 3 posts give 4 rows: row 0 is the ad header and row 3 shows post 2.
		return list.size()+1;
	}
	@Override
	public Object getItem(int position) {
		return position == 0 ? null : list.get(position-1);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	private List<UserClientInfo> userlist;
	/**
	 * The holder is a single field shared by all calls to getView, and each bind of a post row
	 * replaces it.
	 */
	ViewHolder holder = null;

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The header is inflated anew with a new AdGalleryHelper on every call for position 0; it
		// is never taken from a recycled view.
		if (position == 0) 
		{
			//表头要则添加一个表头广告。
			convertView = inflater.inflate(R.layout.advb, parent, false);
			RelativeLayout adContainer=(RelativeLayout)convertView.findViewById(R.id.ad_container);
			AdGalleryHelper adGalleryHelper=new AdGalleryHelper(context,list_ad,2000L,true);
			adContainer.addView(adGalleryHelper.getLayout());
		
			AdGallery adGallery = adGalleryHelper.getAdGallery();
		
			// 遍历设置图片广告对象点击事件
			adGallery
					.setAdOnItemClickListener(new AdGallery.OnAdItemClickListener() {

						@Override
						public void setItemClick(int position) {
							
								Intent intent = new Intent(context,FirstTopImageActivity.class);
							
								intent.putExtra("img_id", list_ad.get(position).getAd_id());
		                        intent.putExtra("noticePath", list_ad.get(position).getAd_url()); //传入要加载的url 
								context.startActivity(intent);
						}
			
			
		});
		}else{

			holder = new ViewHolder();
			if (convertView == inflater.inflate(R.layout.search_item_new,parent, false)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.search_item_new,parent, false);
				
				holder.img=(ImageView)convertView.findViewById(R.id.search_item_new_img);
				holder.img_icon=(ImageView)convertView.findViewById(R.id.search_item_new_userIcon123);
				holder.title=(TextView)convertView.findViewById(R.id.search_item_new_title);
				TextPaint tp = holder.title.getPaint(); 
				//中文加粗设置
				tp.setFakeBoldText(true);
				holder.tag=(TextView)convertView.findViewById(R.id.search_item_new_address);
				holder.distence=(TextView)convertView.findViewById(R.id.search_item_new_distence);
				convertView.setTag(holder);
			}
		}
		// The header row skips binding because position 0 has no post; post data is read at
		// position-1.
		if (position > 0) {
			// 设置控件展示的数据。
			NewSearchDetails listposition=list.get(position-1);
			//加载图片
			ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2+listposition.getMainImg(), holder.img);
			holder.title.setText(listposition.getDishesTitle());
			holder.tag.setText(listposition.getDishesTag());
			holder.distence.setText(listposition.getDistance());
			// The user is captured once per bind, so the avatar listener opens the profile of the
			// user shown in this row when it is tapped.
			final UserClientInfo listuser=userlist.get(position-1);
			ImageDonload.getInstance().setImageCircle(Serverl_SJLX.BASE3+listuser.getClientHead(), holder.img_icon);
			//这里需要注意，因为holder中返回的都是最新的值，所以，这样写必定会拿到头像点击时候的item的用户信息导致问题。监听事件和回显的图片问题。
			
			holder.img_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,PersonMasterActivity.class);
					intent.putExtra("item_id", listuser.getClientId());
					context.startActivity(intent);
				}
			});
		}
		return  convertView;
	}

	public class ViewHolder{
		ImageView img;
		ImageView img_icon;
		TextView title;
		TextView tag;
		TextView distence;
	}
}
