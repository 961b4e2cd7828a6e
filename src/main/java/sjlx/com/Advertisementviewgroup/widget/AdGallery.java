/*
 * Wraps the gallery's item click so a listener set through setAdOnItemClickListener receives only
 * the tapped position. The constructor installs the inner click listener once, and the ad listener
 * may be set or replaced at any time afterwards.
 */
package sjlx.com.Advertisementviewgroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/** Gallery of ad images; a tapped image reports its index in the ad list. */
@SuppressWarnings("deprecation")
public class AdGallery extends Gallery {
	private OnAdItemClickListener adListener;

	public interface OnAdItemClickListener {
		void setItemClick(int position);
	}

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before any ad listener is set are dropped.
				if (adListener != null) {
					adListener.setItemClick(position);
				}
			}
		});
	}

	public void setAdOnItemClickListener(OnAdItemClickListener l) {
		adListener = l;
	}
}
