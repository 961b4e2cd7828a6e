/*
 * Fills a list with fixed demo rows from a two-dimensional string array, one row per inner array,
 * and binds each row through a cached view holder. Every row shows the same demo picture. Its
 * click area opens the details screen without passing which row was tapped.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sjlx.com.BeautifulDelicactDetailsActivity;
import sjlx.com.R;

/**
 * 美食专题（收藏）的适配器：没有服务器数据，显示固定的演示行。点击行内的查看区域打开美食详情。
 */
public class BeautifuldelicacayAdadpter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	// 演示数据：主题、作者、时间、简介
	private String[][] demo = {
			{ "秋日蟹宴", "小鹿", "2015-10-12", "蟹黄饱满，配一壶黄酒，秋天的味道都在这里。" },
			{ "老城区的早茶", "阿肥", "2015-10-08", "虾饺、烧卖、凤爪，一笼一笼慢慢吃。" },
			{ "街角的牛肉面", "面条君", "2015-09-30", "汤清肉烂，辣油现泼，一碗下肚全身暖和。" } };

	public BeautifuldelicacayAdadpter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is the number of inner arrays, so adding a demo entry adds a row. Each
		// entry must hold four strings, read by indexes 0 to 3 in getView.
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
			convertView = inflater.inflate(R.layout.beautifuldelicacy_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.beautifuldelicacay_item_image);
			holder.theme = (TextView) convertView.findViewById(R.id.beautifuldelicacy_item_theme);
			holder.anther = (TextView) convertView.findViewById(R.id.beautifuldelicacy_item_anther);
			holder.time = (TextView) convertView.findViewById(R.id.beautifuldelicacy_item_time);
			holder.introduction = (TextView) convertView.findViewById(R.id.beautifuldelicacy_item_introduction);
			holder.click = convertView.findViewById(R.id.beautifuldelicacay_item_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageResource(R.drawable.beautiful_dilicacy_demo);
		holder.theme.setText(demo[position][0]);
		holder.anther.setText(demo[position][1]);
		holder.time.setText(demo[position][2]);
		holder.introduction.setText(demo[position][3]);
		// The listener is set on every bind, replacing the one a recycled row carried. It captures
		// no position, so every row opens the same screen.
		holder.click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, BeautifulDelicactDetailsActivity.class));
			}
		});
		return convertView;
	}

	/**
	 * Holds the six views looked up once per inflated row and reused through the row's tag.
	 */
	class ViewHolder {
		ImageView image;
		TextView theme;
		TextView anther;
		TextView time;
		TextView introduction;
		View click;
	}
}
