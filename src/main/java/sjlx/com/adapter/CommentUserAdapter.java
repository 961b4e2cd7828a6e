/*
 * Binds each comment to a row with the reviewer's avatar, name, time, text and floor. A row is
 * inflated only when no recycled one is given, and its five views are cached in a holder kept in
 * the row's tag.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sjlx.com.R;
import sjlx.com.modle.CommentUserAll;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonloadActivityImage;

/**
 * 菜品评论列表的适配器。列表是调用者自己的，调用者追加后 notifyDataSetChanged 即可。
 */
public class CommentUserAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CommentUserAll> list;

	public CommentUserAdapter(Context context, List<CommentUserAll> list) {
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
			convertView = inflater.inflate(R.layout.comment_user_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.comment_user_item_img);
			holder.nickname = (TextView) convertView.findViewById(R.id.comment_user_item_nickname);
			holder.date = (TextView) convertView.findViewById(R.id.comment_user_item_date);
			holder.comment = (TextView) convertView.findViewById(R.id.comment_user_item_comment);
			holder.floor = (TextView) convertView.findViewById(R.id.comment_user_item_floor);
			// Bold is set on the name's paint once, at inflation. A recycled row keeps it, so
			// binding does not need to repeat it.
			holder.nickname.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentUserAll cua = list.get(position);
		// The avatar URL is Serverl_SJLX.BASE3 plus the reviewer's head path, a different base
		// from the ad images, and it is passed to setImageCircle.
		ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3 + cua.getReviewerHead(), holder.img);
		holder.nickname.setText(cua.getReviewerName());
		holder.date.setText(cua.getInputTime());
		holder.comment.setText(cua.getContent());
		// Every field is set on every bind, so no value from a recycled row's previous comment
		// stays behind.
		holder.floor.setText(cua.getNum());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView nickname;
		TextView date;
		TextView comment;
		TextView floor;
	}
}
