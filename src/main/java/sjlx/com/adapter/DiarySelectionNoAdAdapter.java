/*
 * Shows the same rows as DiarySelectionAdapter without the advertising header: position n binds
 * diary entry n and UserClientInfo n, so the client list must be at least as long as the diary
 * list. Rows are recycled through a ViewHolder tag, and tapping the avatar opens
 * PersonMasterActivity with that client's id.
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

import java.util.List;

import sjlx.com.PersonMasterActivity;
import sjlx.com.R;
import sjlx.com.modle.DiarySelector;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDoloadDiarySelect;

public class DiarySelectionNoAdAdapter extends BaseAdapter {

	private Context context;
	private List<DiarySelector> list;
	private LayoutInflater inflater;
	private List<UserClientInfo> listclientinfo;
	ViewHolder holder = null;
	public DiarySelectionNoAdAdapter(Context context, List<DiarySelector> list,List<UserClientInfo> listclientinfo) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.listclientinfo = listclientinfo;
	}

	@Override
	public int getCount() {
		return (list.size());
	}

	@Override
	public Object getItem(int position) {
			return (list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
			// A new holder is built on every call but is replaced by the tagged one when the row
			// is recycled.
			holder = new ViewHolder();
			if (convertView == null ) {
				convertView = inflater.inflate(R.layout.diaryselect_item,  null);
				holder.img = (ImageView) convertView.findViewById(R.id.dairyselect_item_img);
				holder.title = (TextView) convertView.findViewById(R.id.dairyselect_item_title);
				holder.address = (TextView) convertView.findViewById(R.id.dairyselect_item_address);
				holder.imguser = (ImageView) convertView.findViewById(R.id.dairyselect_item_usericon123);
				// Bold text is set only when the row is first created; recycled rows keep it.
				holder.title.getPaint().setFakeBoldText(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		
			DiarySelector DiaryselectorList = list.get(position);
			UserClientInfo userclientinfolist =listclientinfo.get(position);
			ImageDoloadDiarySelect.getInstance().setImageRight(Serverl_SJLX.BASE2+DiaryselectorList.getMainImg(), holder.img);
			holder.address.setText(DiaryselectorList.getDishesTag());
			holder.title.setText(DiaryselectorList.getDishesTitle());
			// The avatar URL is BASE3 plus the client head path, while the main image URL uses
			// BASE2.
			ImageDoloadDiarySelect.getInstance().setImageCircle(Serverl_SJLX.BASE3+userclientinfolist.getClientHead(), holder.imguser);
			holder.imguser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,PersonMasterActivity.class);
					// Reads the client list at tap time, using the position captured when the row
					// was bound.
					intent.putExtra("item_id", listclientinfo.get(position).getClientId());
					context.startActivity(intent);
				}
			});
		return convertView;
	}

	public class ViewHolder 
	{
		ImageView img;
		TextView title;
		TextView address;
		ImageView imguser;
		
	}

}
