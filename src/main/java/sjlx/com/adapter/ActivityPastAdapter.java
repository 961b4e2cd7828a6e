/*
 * Binds a list of ads to rows that each show one ad image. A view holder lets recycled rows skip
 * the view lookup. The list is held by reference, so the caller's changes show after the adapter
 * is notified.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import sjlx.com.R;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonload;

/**
 * 往期活动的适配器：每个广告一行，只显示广告图片。行号就是 list 的下标（没有头部）。
 */
public class ActivityPastAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AdSkaiting> list;

	public ActivityPastAdapter(Context context, List<AdSkaiting> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.houdong_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.img_s);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The URL is Serverl_SJLX.BASE2 followed by the ad's image path. It is requested again on
		// every bind, including for recycled rows.
		ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2 + list.get(position).getAd_img(), holder.img);
		return convertView;
	}

	/**
	 * Caches the row's image view, stored in the row's tag.
	 */
	class ViewHolder {
		ImageView img;
	}
}
