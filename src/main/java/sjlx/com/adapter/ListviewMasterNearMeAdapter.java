/*
 * Shows shared food articles two per row: list row p pairs articles 2p and 2p+1 with the posters
 * at the same indices in userlist, so the two lists must be parallel. getCount rounds the article
 * count up to whole rows. getView always binds the left half and binds the right half only when a
 * second article exists. Taps on either half open the article or the poster's profile, looked up
 * from the row's index at click time.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sjlx.com.PersonMasterActivity;
import sjlx.com.R;
import sjlx.com.ShareTextActivity;
import sjlx.com.modle.MasterPublicModle;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonloadActivityImage;

/**
 * 达人三级菜单下面的共享美食文章。
 */
public class ListviewMasterNearMeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Indexed in step with masterlist: user i is the poster of article i, and getView reads both
	 * lists with the same index.
	 */
	private List<UserClientInfo> userlist;
	private List<MasterPublicModle>masterlist;

	public ListviewMasterNearMeAdapter(Context context,
			List<MasterPublicModle>masterlist,List<UserClientInfo>userlist) {
		super();
		this.context = context;
		this.masterlist = masterlist;
		this.userlist = userlist;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * An odd count adds a half-filled last row: 5 articles give 5/2+1 = 3 rows, and the third row
	 * holds only article 4.
	 */
	@Override
	public int getCount() {
		// 每行显示两条
		return  masterlist.size()%2==0?masterlist.size()/2:masterlist.size()/2+1;
	}

	/**
	 * Returns the left-hand article of a row; the right-hand article of that row is not reachable
	 * through this method.
	 */
	@Override
	public Object getItem(int position) {
		return masterlist.get(position*2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The setup in this branch runs only when a row view is first created. Recycled views get
		// their holder back from the tag, so the sizing below is not repeated for them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.masterlistviewnearme_item, null);

			holder.img1=(ImageView)convertView.findViewById(R.id.master_grid_item_img);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			int with=outMetrics.widthPixels;
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.img1.getLayoutParams(); 
			// Integer arithmetic makes the image 1.3 times as tall as half the screen width less
			// 30 pixels: a 1080-pixel-wide screen gives (540-30)*13/10 = 663.
			params.height=(with/2-30)*13/10;
			holder.img1.setLayoutParams(params);

			holder.comment1=(TextView)convertView.findViewById(R.id.master_grid_item_comment);
			TextPaint tp = holder.comment1.getPaint(); 
			//中文加粗设置
			tp.setFakeBoldText(true);

			holder.date1=(TextView)convertView.findViewById(R.id.master_grid_item_time);
			////////////下面的模块
			holder.username1=(TextView)convertView.findViewById(R.id.master_grid_item_username);
			TextPaint tpt = holder.username1.getPaint(); 
			//中文加粗设置
			tpt.setFakeBoldText(true);
			holder.usericonimg1=(ImageView) convertView.findViewById(R.id.master_grid_item_usericon_img);

			holder.distence1=(TextView) convertView.findViewById(R.id.master_grid_item_distence);
			holder.layout_one=(LinearLayout) convertView.findViewById(R.id.masterlayout_one);


			//正在上下移动列表，出现右边数据和左边对应不起来的问题，所以这里是右边的数据和控件。相同类型的控件名称添加two来区分
			holder.img2=(ImageView)convertView.findViewById(R.id.master_grid_item_img_two);
			// The same LayoutParams object goes to the right image, so both halves share one
			// height, and any later change to it affects both.
			holder.img2.setLayoutParams(params);

			holder.comment2=(TextView)convertView.findViewById(R.id.master_grid_item_comment_two);
			TextPaint tp2 = holder.comment2.getPaint(); 
			//中文加粗设置
			tp2.setFakeBoldText(true);

			holder.date2=(TextView)convertView.findViewById(R.id.master_grid_item_time_two);
			////////////下面的模块
			holder.username2=(TextView)convertView.findViewById(R.id.master_grid_item_username_two);
			TextPaint tpt2= holder.username2.getPaint(); 
			//中文加粗设置
			tpt2.setFakeBoldText(true);
			holder.usericonimg2=(ImageView) convertView.findViewById(R.id.master_grid_item_usericon_img_two);

			holder.distence2=(TextView) convertView.findViewById(R.id.master_grid_item_distence_two);
			holder.layout_two=(LinearLayout) convertView.findViewById(R.id.masterlayout_two);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置控件展示的数据。

		MasterPublicModle mpm=masterlist.get(position*2);
		UserClientInfo UCI=userlist.get(position*2);
		//加载图片
		ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE3+mpm.getShareImg(),holder.img1);
		holder.comment1.setText(mpm.getShareTitle());
		holder.date1.setText(mpm.getInputTime());
		ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3+UCI.getClientHead(),holder.usericonimg1);
		holder.username1.setText(UCI.getClientName());
		holder.distence1.setText(mpm.getDistance());

		// Each view carries its model object as a tag, so the object can be read back from the
		// view later.
		holder.comment1.setTag(mpm);
		holder.img1.setTag(mpm);
		holder.date1.setTag(mpm);
		holder.usericonimg1.setTag(UCI);
		holder.username1.setTag(UCI);
		holder.distence1.setTag(mpm);
		// Listeners are replaced on every bind and capture the current position, so a recycled
		// view opens the item it now shows rather than the one it showed before.
		holder.usericonimg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,PersonMasterActivity.class);
				intent.putExtra("item_id", userlist.get(position*2).getClientId());
				context.startActivity(intent);
			}
		});
		holder.layout_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ShareTextActivity.class);
				intent.putExtra("share_id", masterlist.get(position*2).getShareId());
				context.startActivity(intent);
			}
		});
		
		
		// The right half is filled only when index 2p+1 exists. With 5 articles, row 2 gives 2*2+1
		// = 5, which is not less than 5, so its right half is hidden.
		if(position*2+1<masterlist.size()){
			holder.layout_two.setVisibility(View.VISIBLE);	
			MasterPublicModle mpm2=masterlist.get(position*2+1);
			UserClientInfo UCI2=userlist.get(position*2+1);
			//加载图片
			ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE3+mpm2.getShareImg(),holder.img2);
			holder.comment2.setText(mpm2.getShareTitle());
			holder.date2.setText(mpm2.getInputTime());
			ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3+UCI2.getClientHead(),holder.usericonimg2);
			holder.username2.setText(UCI2.getClientName());
			holder.distence2.setText(mpm2.getDistance());

			holder.comment2.setTag(mpm2);
			holder.img2.setTag(mpm2);
			holder.date2.setTag(mpm2);
			holder.usericonimg2.setTag(UCI2);
			holder.username2.setTag(UCI2);
			holder.distence2.setTag(mpm2);
			
			//发放监听事件
			holder.usericonimg2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,PersonMasterActivity.class);
					intent.putExtra("item_id", userlist.get(position*2+1).getClientId());
					context.startActivity(intent);
				}
			});
			holder.layout_two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, ShareTextActivity.class);
					intent.putExtra("share_id", masterlist.get(position*2+1).getShareId());
					context.startActivity(intent);
				}
			});
			
		}else {
			// INVISIBLE hides the right half but keeps its space, so the left half
			// keeps its width.
			holder.layout_two.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Holds the views of both halves, suffix 1 for the left and 2 for the right, so findViewById
	 * runs only when a row view is first created.
	 */
	class ViewHolder{
		ImageView img1;
		TextView comment1;
		TextView date1;
		TextView distence1;
		TextView username1;
		ImageView usericonimg1;
		LinearLayout layout_one;

		ImageView img2;
		TextView comment2;
		TextView date2;
		TextView distence2;
		TextView username2;
		ImageView usericonimg2;
		LinearLayout layout_two;
	}
}
