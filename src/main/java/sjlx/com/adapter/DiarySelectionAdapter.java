/*
 * Feeds a list whose first row is an advertising gallery built from the AdSkaiting list and whose
 * other rows each show one DiarySelector with its author's avatar. Row n (n ≥ 1) takes diary entry
 * n-1 and UserClientInfo n-1, so the two lists are read in parallel and the client list must be at
 * least as long as the diary list. Tapping a gallery image opens FirstTopImageActivity with that
 * ad's id, and tapping an avatar opens PersonMasterActivity with the author's client id.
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
import sjlx.com.PersonMasterActivity;
import sjlx.com.R;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.modle.DiarySelector;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDoloadDiarySelect;

public class DiarySelectionAdapter extends BaseAdapter {

	private Context context;
	private List<DiarySelector> list;
	private LayoutInflater inflater;
	private List<AdSkaiting> list_ad;
	private List<UserClientInfo> listclientinfo;
	/**
	 * Shared across getView calls; only rows after the header read it.
	 */
	ViewHolder holder = null;
	public DiarySelectionAdapter(Context context, List<DiarySelector> list,List<AdSkaiting> list_ad,List<UserClientInfo> listclientinfo) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.list_ad = list_ad;
		this.listclientinfo = listclientinfo;
	}

	@Override
	public int getCount() {
		// One extra row for the gallery header, so 4 diary entries give a count of 5.
		return (list.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no data item, so callers get null for it.
		if (position == 0) {
			return null;
		} else {
			return (list.get(position - 1));
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = inflater.inflate(R.layout.advb, parent, false);
			RelativeLayout adContainer = (RelativeLayout) convertView.findViewById(R.id.ad_container);
			
	        // The helper gets the ad list, 2000L and true, and its layout is added into the
	        // header's ad_container; the header is inflated and a new helper created on every call
	        // for position 0.
	        AdGalleryHelper adGalleryHelper = new AdGalleryHelper(context, list_ad, 2000L, true);
	        adContainer.addView(adGalleryHelper.getLayout());
	        
	        AdGallery adGallery = adGalleryHelper.getAdGallery();
	        adGallery.setAdOnItemClickListener(new AdGallery.OnAdItemClickListener() {
	          @Override
	          public void setItemClick(int position) {
	        	  Intent intent = new Intent(context,FirstTopImageActivity.class);
	        	  intent.putExtra("img_id", list_ad.get(position).getAd_id());
	        	  context.startActivity(intent);
	        	  
	          }
	        });
		} else {
			holder = new ViewHolder();
			if (convertView == inflater.inflate(R.layout.diaryselect_item, parent, false)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.diaryselect_item, parent, false);
				holder.img = (ImageView) convertView.findViewById(R.id.dairyselect_item_img);
				holder.title = (TextView) convertView.findViewById(R.id.dairyselect_item_title);
				holder.address = (TextView) convertView.findViewById(R.id.dairyselect_item_address);
				holder.imguser = (ImageView) convertView.findViewById(R.id.dairyselect_item_usericon123);
				convertView.setTag(holder);
			}
		}
		// For position 3, diary entry 2 and client 2 are bound; the avatar URL starts with BASE3
		// while the diary image URL starts with BASE2.
		if (position > 0) {
			DiarySelector DiaryselectorList = list.get(position-1);
			UserClientInfo userclientinfolist =listclientinfo.get(position-1);
			ImageDoloadDiarySelect.getInstance().setImageRight(Serverl_SJLX.BASE2+DiaryselectorList.getMainImg(), holder.img);
			holder.address.setText(DiaryselectorList.getDishesTag());
			holder.title.setText(DiaryselectorList.getDishesTitle());
			ImageDoloadDiarySelect.getInstance().setImageRight(Serverl_SJLX.BASE3+userclientinfolist.getClientHead(), holder.imguser);
			holder.imguser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,PersonMasterActivity.class);
					// Reads the client list again at tap time, so it sees that list's contents at
					// the moment of the tap rather than at binding.
					intent.putExtra("item_id", listclientinfo.get(position - 1).getClientId());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder 
	{
		ImageView img;
		TextView title;
		TextView address;
		ImageView imguser;
		
	}

}
