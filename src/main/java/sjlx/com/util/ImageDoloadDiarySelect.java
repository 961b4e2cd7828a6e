package sjlx.com.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import sjlx.com.R;

/**
 * 日记精选图片: loads a full URL into an ImageView with Universal Image Loader (configured by ApplicationDemo).
 */
public class ImageDoloadDiarySelect {

	private static ImageDoloadDiarySelect instance;
	private DisplayImageOptions right;
	private DisplayImageOptions circle;

	private ImageDoloadDiarySelect() {
		right = builder().build();
		circle = builder().displayer(new RoundedBitmapDisplayer(1000)).build(); // 圆形头像
	}

	public static synchronized ImageDoloadDiarySelect getInstance() {
		if (instance == null) {
			instance = new ImageDoloadDiarySelect();
		}
		return instance;
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.diaryselect_imageloading)
				.showImageForEmptyUri(R.drawable.diaryselect_imageloading).showImageOnFail(R.drawable.diaryselect_imageloading)
				.cacheInMemory(true).cacheOnDisc(true);
	}

	public void setImageRight(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, right);
	}

	public void setImageCircle(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, circle);
	}
}
