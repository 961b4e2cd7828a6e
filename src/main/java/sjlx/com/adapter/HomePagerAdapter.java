/*
 * Supplies the old home list with fixed demo rows. Each row shows the same demo picture and the
 * collection_white icon, plus a comment, an eaten count and a score from one inner array of the
 * demo table. Views are found once per inflated row and kept in a holder in the row's tag.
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
 * 旧首页的适配器：没有服务器数据，显示固定的演示行（行数在构造时就确定）。
 */
public class HomePagerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 演示数据：评价、吃过的人数、评分
	private String[][] demo = {
			{ "招牌红烧肉，浓油赤酱", "326人吃过", "4.8分" },
			{ "现烤披萨，芝士拉丝", "215人吃过", "4.6分" },
			{ "手工水饺，皮薄馅大", "188人吃过", "4.5分" } };

	public HomePagerAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from the demo table's length, fixed when the adapter is built.
		// Adding an entry adds a row, and each entry needs three strings, read by indexes 0 to 2.
		return demo.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's string array rather than a model object.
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
			convertView = inflater.inflate(R.layout.homepager_fragment_listview_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.homepager_fragment_item_img);
			holder.comment = (TextView) convertView.findViewById(R.id.homepager_fragment_item_comment);
			holder.people_eat = (TextView) convertView.findViewById(R.id.homepager_fragment_item_people_eat);
			holder.score = (TextView) convertView.findViewById(R.id.homapager_fragment_item_score);
			holder.collection = (ImageView) convertView.findViewById(R.id.homepager_collection);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img.setImageResource(R.drawable.homepager_demo);
		holder.comment.setText(demo[position][0]);
		holder.people_eat.setText(demo[position][1]);
		holder.score.setText(demo[position][2]);
		holder.collection.setImageResource(R.drawable.collection_white);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView comment;
		TextView people_eat;
		TextView score;
		ImageView collection;
	}
}
