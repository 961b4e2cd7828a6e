/*
 * Backs a grid of at most three photo slots: the bitmaps in bitmaplist come first, followed by an
 * "add photo" slot while fewer than three are chosen. Views are recycled through a ViewHolder
 * stored as the view's tag.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import sjlx.com.R;

public class UploadPhotoAdapter extends BaseAdapter {
	private List<Bitmap> bitmaplist;
	private List<String> urllist;
	private LayoutInflater inflater;
	private Context context;
	
	public UploadPhotoAdapter(Context context,List<Bitmap> bitmaplist,List<String> urllist) {
		super();
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.bitmaplist=bitmaplist;
		this.urllist=urllist;
	}

	@Override
	public int getCount() {
		// Adds the "add" slot until three photos are chosen, e.g. 0 bitmaps gives 1 slot, 2 gives
		// 3 slots and 3 gives 3 slots with no add slot.
		return bitmaplist.size()<3?bitmaplist.size()+1:3;
	}

	@Override
	public Object getItem(int position) {
		return bitmaplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view already carries its holder in the tag, so the lookup runs only on first
		// inflation.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.upload_item, null);
			holder.img=(ImageView) convertView.findViewById(R.id.uploaditem_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// slots past the chosen bitmaps show the "add photo" image
		if(position<bitmaplist.size()){
			holder.img.setImageBitmap(bitmaplist.get(position));
		}else{
			holder.img.setImageResource(R.drawable.publicshare_add);
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		ImageView img;
	}
}
