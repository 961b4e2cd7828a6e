/*
 * Binds a list of past themes to grid cells, each showing one image loaded from Serverl_SJLX.BASE2
 * plus the theme's image path. Cells are inflated only when the grid gives no recycled view, and a
 * holder in the tag limits the image view lookup to once per cell.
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
import sjlx.com.modle.PastTheme;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonload;

/**
 * 往期主题的九宫格适配器：每格一个主题图片，格子 i 就是 list.get(i)。
 */
public class GridviewPastThemeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PastTheme> list;

	public GridviewPastThemeAdapter(Context context, List<PastTheme> list) {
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
			convertView = inflater.inflate(R.layout.gridview_pasttheme_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.gridview_pasttheme_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is requested again on every bind, so a recycled cell is pointed at its new
		// theme's picture.
		ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2 + list.get(position).getImg(), holder.img);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
	}
}
