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
		right = builder().build();
		circle = builder().displayer(new RoundedBitmapDisplayer(1000)).build(); // 圆形头像
	}

	public static synchronized ImageDonload getInstance() {
		if (instance == null) {
			instance = new ImageDonload();
		}
		return instance;
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.imageloader_loading)
				.showImageForEmptyUri(R.drawable.imageloader_null).showImageOnFail(R.drawable.imageloader_null)
				.cacheInMemory(true).cacheOnDisc(true);
	}

	public void setImageRight(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, right);
	}

	public void setImageCircle(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, circle);
	}
}
