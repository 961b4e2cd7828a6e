/*
 * Binds each home-page theme to a row holding its image and an inner MyListview of that theme's
 * dishes, which HomeNewSecondAdapter fills. Outer rows reuse views through a holder in the tag.
 * Each bind gives the inner list a fresh adapter over the theme's own dish list.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import sjlx.com.R;
import sjlx.com.modle.HomePagerNewFirst;
import sjlx.com.mylistview.MyListview;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonload;

/**
 * 首页主题列表的适配器：每行一个主题图片，下面用 MyListview 展开该主题的菜品。
 */
public class HomeNewFirstAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HomePagerNewFirst> list;

	public HomeNewFirstAdapter(Context context, List<HomePagerNewFirst> list) {
		this.context = context;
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
			convertView = inflater.inflate(R.layout.homepager_fragment_new_first_item, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.homepage_fragment_new_first_item_img);
			holder.listview = (MyListview) convertView.findViewById(R.id.homepage_fragment_new_first_item_myListview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomePagerNewFirst theme = list.get(position);
		// Theme images come from Serverl_SJLX.BASE2 plus the theme's image path.
		ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2 + theme.getImg_url(), holder.img);
		// 该主题的菜品
		holder.listview.setAdapter(new HomeNewSecondAdapter(context, theme.getList()));
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		MyListview listview;
	}
}
