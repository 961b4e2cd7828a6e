/*
 * Shows a list of MsgListModle messages, one row each with the sender's avatar, name and time, the
 * image the message refers to, and either comment text or a praise icon. Rows are recycled through
 * a ViewHolder stored as the view tag, and every call rebinds all fields from the entry at that
 * position.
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
import sjlx.com.modle.MsgListModle;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonloadActivityImage;

public class FiveMyNewsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MsgListModle> list;

	public FiveMyNewsAdapter(Context context, List<MsgListModle> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
			convertView = inflater.inflate(R.layout.five_my_news_item, null);
			holder.img_comment_usericon = (ImageView) convertView
					.findViewById(R.id.five_my_news_item_comment_usericon_img);
			holder.text_comment_username = (TextView) convertView
					.findViewById(R.id.five_my_news_item_comment_username);
			// Set only when the row is first built; recycled rows keep the bold paint.
			holder.text_comment_username.getPaint().setFakeBoldText(true);
			holder.text_comment = (TextView) convertView
					.findViewById(R.id.five_my_news_item_comment_comment);
			holder.img_parise = (ImageView) convertView
					.findViewById(R.id.five_my_news_item_comment_parise);
			holder.text_date = (TextView) convertView
					.findViewById(R.id.five_my_news_item_date);
			holder.img_usericon = (ImageView) convertView
					.findViewById(R.id.five_my_news_item_usericon_img);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MsgListModle MM = list.get(position);

		holder.text_date.setText(MM.getInputTime());

		// Both images load from BASE3 plus a path taken from the entry: the client head for the
		// sender's avatar and getImg for the referenced image.
		ImageDonloadActivityImage.getInstance().setImageCircle(
				Serverl_SJLX.BASE3 + MM.getClientHead(),
				holder.img_comment_usericon);
		ImageDonloadActivityImage.getInstance()
				.setImageRight(Serverl_SJLX.BASE3 + MM.getImg(),
						holder.img_usericon);
		holder.text_comment_username.setText(MM.getClientName());
		// Type "0" shows the comment text and hides the praise icon, and type "1" does the
		// reverse. Any other value, including null, changes neither view, so a recycled row keeps
		// the visibility set for its previous entry.
		if("0".equals(MM.getMsgType())){
			holder.img_parise.setVisibility(View.GONE);
			holder.text_comment.setVisibility(View.VISIBLE);
			holder.text_comment.setText(MM.getContent());
		}else if("1".equals(MM.getMsgType())){
			holder.img_parise.setVisibility(View.VISIBLE);
			holder.text_comment.setVisibility(View.GONE);
			holder.img_parise.setImageResource(R.drawable.parise_yes);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_comment_usericon;//用户图标
		TextView text_comment_username;//用户名称
		TextView text_comment;//回复内容
		ImageView img_parise;//是否点过赞
		TextView text_date;//评论点赞时间
		ImageView img_usericon;//所点评图片图标
		
	}
}
