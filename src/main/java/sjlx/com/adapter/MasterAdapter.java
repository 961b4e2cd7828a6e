/*
 * Binds each grid cell to two lists read at the same index: the share at that position from
 * masterlist and the user at that position from userlist. getView reuses a recycled cell through
 * its ViewHolder tag and fills the share image, caption, time, avatar and name. Images load
 * through ImageDonloadActivityImage with Serverl_SJLX.BASE3 prefixed to the stored path.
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
import sjlx.com.modle.MasterPublicModle;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonloadActivityImage;

/**
 *	首页达人适配器
 *
 */
public class MasterAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Only masterlist sets the count, so userlist must hold at least as many entries or getView
	 * throws IndexOutOfBoundsException.
	 */
	private List<MasterPublicModle> masterlist;
	private List<UserClientInfo> userlist;
	private Context context;

	public MasterAdapter(Context context,List<MasterPublicModle> masterlist,List<UserClientInfo> userlist) {
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.masterlist= masterlist;
		this.userlist=userlist;
	}

	@Override
	public int getCount() {
		return masterlist.size(); 
	}

	@Override
	public Object getItem(int position) {
		return masterlist.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// A new cell is inflated only when no recycled view is offered; otherwise its child
			// views come from the holder stored as the tag, avoiding repeated findViewById
			// lookups.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.master_gridview_item,null);
				holder.img=(ImageView) convertView.findViewById(R.id.master_grid_item_img);
				holder.img_usericon=(ImageView) convertView.findViewById(R.id.master_grid_item_usericon_img);
				holder.comment=(TextView) convertView.findViewById(R.id.master_grid_item_comment);
				holder.time=(TextView) convertView.findViewById(R.id.master_grid_item_time);
				holder.username=(TextView) convertView.findViewById(R.id.master_grid_item_username);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			//动态共享
			  MasterPublicModle mpm=masterlist.get(position);
			  ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE3+mpm.getShareImg(), holder.img);//分享图片
			  holder.comment.setText(mpm.getShareTitle());//分享内容
			  holder.time.setText(mpm.getInputTime());//更新时间
			  
			 //达人用户
			  UserClientInfo uci=userlist.get(position);
			  // The avatar is drawn as a circle, while the share image at 70 uses setImageRight.
			  ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3+uci.getClientHead(), holder.img_usericon);//用户头像
			  holder.username.setText(uci.getClientName());
			  
		return convertView;
	}
	public class ViewHolder{
		ImageView img,img_usericon;
		TextView comment,time,username;
	}
}
