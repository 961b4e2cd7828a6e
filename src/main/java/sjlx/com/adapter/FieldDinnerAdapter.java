/*
 * Supplies fixed demo rows for a list. Each row has the same demo picture and a title, time and
 * place taken from one inner array of the demo table. Rows are inflated only when no recycled view
 * is given, and the holder in the tag saves the four view lookups.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sjlx.com.R;

/**
 * 外景专场（活动）的适配器：没有服务器数据，显示固定的演示行。
 */
public class FieldDinnerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 演示数据：标题、时间、地点
	private String[][] demo = {
			{ "湖畔外景晚宴", "2015-11-07 18:00", "西湖 · 湖滨草坪" },
			{ "山顶星空烧烤", "2015-11-14 17:30", "香山 · 观景台" },
			{ "江边私房菜之夜", "2015-11-21 19:00", "滨江 · 码头一号" } };

	public FieldDinnerAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One row per inner array. getView reads indexes 0 to 2, so every entry needs at least
		// three strings.
		return demo.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's whole string array, not a model object.
		return demo[position];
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
			convertView = inflater.inflate(R.layout.fielddinner_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.fielddinner_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.fielddinner_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.fielddinner_item_time);
			holder.address = (TextView) convertView.findViewById(R.id.fielddinner_item_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img.setImageResource(R.drawable.fielddinner_demo);
		holder.title.setText(demo[position][0]);
		holder.time.setText(demo[position][1]);
		holder.address.setText(demo[position][2]);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView time;
		TextView address;
	}
}
