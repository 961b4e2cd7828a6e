/*
 * Builds a list whose row 0 is an auto-scrolling ad banner made from list_ad and whose later rows
 * each show one HomePagerSecondMap entry as an image, a title and an address tag. Tapping an ad
 * opens the detail screen with that ad's id.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.content.Intent;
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
import sjlx.com.R;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonload;

public class QualityPartyAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	ViewHolder holder=null;
	private List<HomePagerSecondMap> list;
	private List<AdSkaiting> list_ad;
	
	public class ViewHolder{
		ImageView img;
		TextView title,address;
	}

	public QualityPartyAdapter(Context context,
			List<HomePagerSecondMap> list, List<AdSkaiting> list_ad) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.list_ad = list_ad;
	}

	@Override
	public int getCount() {
		// One extra row for the banner, so an empty list still shows the banner.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The banner row has no item; other rows map to list index position - 1.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position==0){
			// The banner is rebuilt on every call with a new AdGalleryHelper, which is added to
			// the container freshly inflated here.
			convertView = inflater.inflate(R.layout.advb,
					parent, false);
			RelativeLayout adContainer = (RelativeLayout) convertView.findViewById(R.id.ad_container);
			AdGalleryHelper adGalleryHelper = new AdGalleryHelper(context,list_ad, 2000L, true);  
			adContainer.addView(adGalleryHelper.getLayout());
			AdGallery adGallery = adGalleryHelper.getAdGallery();
			adGallery.setAdOnItemClickListener(new AdGallery.OnAdItemClickListener() {
				@Override
				public void setItemClick(int position) {
					Intent intent = new Intent(context,
							FirstTopImageActivity.class);
					intent.putExtra("img_id",list_ad.get(position).getAd_id());
					context.startActivity(intent);
				}
			});
		}else{
			holder=new ViewHolder();
			if(convertView==inflater.inflate(R.layout.diaryselect_item, parent,
					false)){
				holder=(ViewHolder) convertView.getTag();
			}else{
				// Item rows build a fresh view, cache their three child views in the holder and
				// tag the view with it.
				convertView=inflater.inflate(R.layout.diaryselect_item, parent,
						false);
				holder.img=(ImageView) convertView.findViewById(R.id.dairyselect_item_img);
				holder.title=(TextView) convertView.findViewById(R.id.dairyselect_item_title);
				holder.address=(TextView) convertView.findViewById(R.id.dairyselect_item_address);
				convertView.setTag(holder);
			}
		}
		// Binds only item rows; the image URL is BASE2 plus the item's image path.
		if(position>0){
			HomePagerSecondMap HPSM=list.get(position-1);
			ImageDonload.getInstance().setImageRight(
					Serverl_SJLX.BASE2 + HPSM.getItem_img(),
					holder.img);
			holder.address.setText(HPSM.getShop_address_tag());
			holder.title.setText(HPSM.getDishes_title());
		}
		return convertView;
	}

}
