/*
 * Wraps Universal Image Loader's global loader with two option sets that share the same
 * placeholders and memory-and-disc caching: one shows images unchanged, the other draws them
 * rounded for avatars. Callers take the shared instance, or a subclass singleton with other
 * placeholders, and pass a URL and a target view. The global loader must already be configured
 * before any display call.
 */
package sjlx.com.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import sjlx.com.R;

/**
 * 列表图片: loads a full URL into an ImageView with Universal Image Loader (configured by ApplicationDemo).
 */
public class ImageDonload {

	private static ImageDonload instance;
	private DisplayImageOptions right;
	private DisplayImageOptions circle;

	private ImageDonload() {
		this(R.drawable.imageloader_loading, R.drawable.imageloader_null);
	}

	/** loading shows while an image loads, missing for an empty URL or a failed load. */
	protected ImageDonload(int loading, int missing) {
		right = builder(loading, missing).build();
		// A radius of 1000 is larger than half of any ordinary image side, so square images come
		// out as circles.
		circle = builder(loading, missing).displayer(new RoundedBitmapDisplayer(1000)).build(); // 圆形头像
	}

	/**
	 * Synchronized so two threads cannot each create an instance; every subclass keeps its own
	 * separate static instance.
	 */
	public static synchronized ImageDonload getInstance() {
		if (instance == null) {
			instance = new ImageDonload();
		}
		return instance;
	}

	private static DisplayImageOptions.Builder builder(int loading, int missing) {
		return new DisplayImageOptions.Builder().showStubImage(loading).showImageForEmptyUri(missing)
				.showImageOnFail(missing).cacheInMemory(true).cacheOnDisc(true);
	}

	public void setImageRight(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, right);
	}

	public void setImageCircle(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, circle);
	}
}
