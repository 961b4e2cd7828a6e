/*
 * Keeps one lazily created loader whose loading, empty-URL and failure images are all the activity
 * placeholder; images are shown through the inherited display methods.
 */
package sjlx.com.util;

import sjlx.com.R;

/**
 * 详情与用户图片: ImageDonload with its own placeholder.
 */
public class ImageDonloadActivityImage extends ImageDonload {

	private static ImageDonloadActivityImage instance;

	private ImageDonloadActivityImage() {
		super(R.drawable.activity_loading, R.drawable.activity_loading);
	}

	public static synchronized ImageDonloadActivityImage getInstance() {
		if (instance == null) {
			instance = new ImageDonloadActivityImage();
		}
		return instance;
	}
}
