/*
 * Binds one dish post per row: the image, title, tag and distance of post i, plus the avatar of
 * user i from the parallel userlist. userlist must therefore hold at least as many entries as
 * list. Views are looked up once per new row and reused afterwards through the holder kept in the
 * view's tag. No click handling is set up here.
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
import sjlx.com.modle.NewSearchDetails;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonload;

/**
 * 三级页面的达人发布的适配器。
 */
public class LocationNewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<NewSearchDetails> list;
	public LocationNewAdapter(Context context, List<NewSearchDetails> list,List<UserClientInfo> userlist) {
		super();
		this.context = context;
		this.list=list;
		inflater = LayoutInflater.from(context);
		this.userlist=userlist;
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
	private List<UserClientInfo> userlist;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=inflater.inflate(R.layout.search_item_new,null);
			holder.img=(ImageView)convertView.findViewById(R.id.search_item_new_img);
			holder.img_icon=(ImageView)convertView.findViewById(R.id.search_item_new_userIcon123);
			holder.title=(TextView)convertView.findViewById(R.id.search_item_new_title);
			holder.tag=(TextView)convertView.findViewById(R.id.search_item_new_address);
			holder.distence=(TextView)convertView.findViewById(R.id.search_item_new_distence);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// 设置控件展示的数据。
		NewSearchDetails listposition=list.get(position);
		//加载图片
		ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2+listposition.getMainImg(), holder.img);
		holder.title.setText(listposition.getDishesTitle());
		holder.tag.setText(listposition.getDishesTag());
		holder.distence.setText(listposition.getDistance());
		// The same position indexes userlist, so the avatar shown belongs to the poster of this
		// row's post.
		UserClientInfo listuser=userlist.get(position);
		//加载图片
		ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE3+listuser.getClientHead(), holder.img_icon);
		return convertView;
	}
	/**
	 * Caches the five views of a row so that recycled views skip findViewById.
	 */
	public class ViewHolder{
		ImageView img;
		ImageView img_icon;
		TextView title;
		TextView tag;
		TextView distence;
	}
}
