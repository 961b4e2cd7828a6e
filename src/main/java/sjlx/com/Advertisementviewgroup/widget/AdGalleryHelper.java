/*
 * Inflates an ad banner over one shared ad list: the gallery shows each ad image, a row of dots
 * marks the current ad, and a caption shows its number out of the total. select keeps the dots and
 * caption in step with the gallery at start, on each selection and on each timed step. A runnable
 * on the main-thread handler advances the gallery in a loop, and the layout's attach and detach
 * callbacks start and cancel it.
 */
package sjlx.com.Advertisementviewgroup.widget;

import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import sjlx.com.R;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

/** Builds the ad banner: the gallery of ad images, a dot per ad and a caption; switches ads while shown. */
public class AdGalleryHelper {
	private View layout;
	private AdGallery gallery;
	private LinearLayout dots;
	private TextView caption;
	/**
	 * Read on every adapter call and timer step, while the number of dots is fixed at
	 * construction.
	 */
	private List<AdSkaiting> list;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable next;

	public AdGalleryHelper(final Context context, List<AdSkaiting> ads, final long switchIntervalMs, final boolean autoSwitch) {
		list = ads;
		final LayoutInflater inflater = LayoutInflater.from(context);
		layout = inflater.inflate(R.layout.adgallery_hellper, null);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gallery = (AdGallery) layout.findViewById(R.id.gallerypop);
		dots = (LinearLayout) layout.findViewById(R.id.home_pop_gallery_mark);
		caption = (TextView) layout.findViewById(R.id.news_gallery_text);
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return list.size();
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.adgallery_image, parent, false);
				}
				ImageView img = (ImageView) convertView.findViewById(R.id.gallery_image);
				ImageLoader.getInstance().displayImage(Serverl_SJLX.BASE2 + list.get(position).getAd_img(), img);
				return convertView;
			}
		});
		// One dot per ad, added before select(0) so the first dot can be highlighted; an empty
		// list adds none.
		for (int i = 0; i < list.size(); i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(4, 0, 4, 0);
			dots.addView(dot);
		}
		select(0);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		next = new Runnable() {
			public void run() {
				if (list.size() > 1) {
					// Wraps after the last ad: with 3 ads, position 2 becomes (2 + 1) % 3 = 0.
					gallery.setSelection((gallery.getSelectedItemPosition() + 1) % list.size(), true);
					select(gallery.getSelectedItemPosition());
				}
				// Reposts itself even with zero or one ad, so the loop keeps ticking idle and
				// starts moving once the list holds more than one ad.
				handler.postDelayed(this, switchIntervalMs);
			}
		};
		// Switching runs only while the banner is on screen.
		layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				// Removing first stops a repeated attach from queuing a second copy of the loop.
				handler.removeCallbacks(next);
				if (autoSwitch) {
					handler.postDelayed(next, switchIntervalMs);
				}
			}

			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(next);
			}
		});
	}

	private void select(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.point_1 : R.drawable.point_2);
		}
		// Position is zero-based, so index 1 of 5 ads shows as 2/5; with no ads the caption is
		// cleared.
		caption.setText(list.isEmpty() ? "" : (position + 1) + "/" + list.size());
	}

	public View getLayout() {
		return layout;
	}

	public AdGallery getAdGallery() {
		return gallery;
	}
}
