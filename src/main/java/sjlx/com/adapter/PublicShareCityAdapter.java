/*
 * Binds a list of place entries to two-line rows: the place name on top, with the city and then
 * the district underneath. Views are looked up once per inflated row and kept in a holder in its
 * tag. The list is held by reference, so it must not shrink between getCount and getView.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sjlx.com.R;
import sjlx.com.modle.PublicShareCityModle;

/**
 * 发布分享时选择地点的适配器：上面是地名，下面是城市和区县。
 */
public class PublicShareCityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PublicShareCityModle> list;

	public PublicShareCityAdapter(Context context, List<PublicShareCityModle> list) {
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
			convertView = inflater.inflate(R.layout.public_share_city_iten, parent, false);
			holder.top = (TextView) convertView.findViewById(R.id.public_share_city_top);
			holder.bottom = (TextView) convertView.findViewById(R.id.public_share_city_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PublicShareCityModle city = list.get(position);
		holder.top.setText(city.getName());
		// City and district are joined with no separator, so the two values run together as one
		// piece of text.
		holder.bottom.setText(city.getCity() + city.getDistrict());
		return convertView;
	}

	class ViewHolder {
		TextView top;
		TextView bottom;
	}
}
