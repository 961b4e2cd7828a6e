package sjlx.com.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import sjlx.com.R;

/**
 * 详情与用户图片: loads a full URL into an ImageView with Universal Image Loader (configured by ApplicationDemo).
 */
public class ImageDonloadActivityImage {

	private static ImageDonloadActivityImage instance;
	private DisplayImageOptions right;
	private DisplayImageOptions circle;

	private ImageDonloadActivityImage() {
		right = builder().build();
		circle = builder().displayer(new RoundedBitmapDisplayer(1000)).build(); // 圆形头像
	}

	public static synchronized ImageDonloadActivityImage getInstance() {
		if (instance == null) {
			instance = new ImageDonloadActivityImage();
		}
		return instance;
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.activity_loading)
				.showImageForEmptyUri(R.drawable.activity_loading).showImageOnFail(R.drawable.activity_loading)
				.cacheInMemory(true).cacheOnDisc(true);
	}

	public void setImageRight(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, right);
	}

	public void setImageCircle(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, circle);
	}
}
