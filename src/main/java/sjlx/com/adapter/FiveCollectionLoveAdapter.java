/*
 * Supplies fixed demo rows for the liked-dishes list. Each row shows the same demo picture, the
 * home_love_red icon in the collection slot, and a name, comment, address and price from one inner
 * array. A view holder stored in each row's tag saves the six lookups when the list hands back a
 * recycled row.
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
 * 我的收藏 - 喜欢的菜品：没有服务器数据，显示固定的演示行。
 */
public class FiveCollectionLoveAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 演示数据：菜名、评价、地址、价格
	private String[][] demo = {
			{ "松鼠桂鱼", "外酥里嫩，酸甜适口", "观前街 12 号", "￥88" },
			{ "东坡肉", "肥而不腻，入口即化", "河坊街 36 号", "￥58" },
			{ "清蒸大闸蟹", "蟹黄满满，鲜到心里", "阳澄湖畔 8 号", "￥128" } };

	public FiveCollectionLoveAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is the number of demo entries. Each entry must hold four strings, read by
		// indexes 0 to 3.
		return demo.length;
	}

	@Override
	public Object getItem(int position) {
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
			convertView = inflater.inflate(R.layout.collection_fragment_listview_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.collection_fragment_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.collection_fragment_item_name);
			holder.comment = (TextView) convertView.findViewById(R.id.collection_fragment_item_comment);
			holder.address = (TextView) convertView.findViewById(R.id.collection_fragment_item_address);
			holder.price = (TextView) convertView.findViewById(R.id.collection_fragment_item_price);
			holder.collection = (ImageView) convertView.findViewById(R.id.collection_fragment_item_collection);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img.setImageResource(R.drawable.diaryselect_demo);
		holder.name.setText(demo[position][0]);
		holder.comment.setText(demo[position][1]);
		holder.address.setText(demo[position][2]);
		holder.price.setText(demo[position][3]);
		// Set on every bind, so every row shows the same icon; no click handling is attached to it
		// here.
		holder.collection.setImageResource(R.drawable.home_love_red);
		return convertView;
	}

	/**
	 * The fields match the views found at inflation, and all six are rebound on each call.
	 */
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView comment;
		TextView address;
		TextView price;
		ImageView collection;
	}
}
