/*
 * Keeps one lazily created loader whose loading, empty-URL and failure images are all the
 * diary-select placeholder; images are shown through the inherited display methods.
 */
package sjlx.com.util;

import sjlx.com.R;

/**
 * 日记精选图片: ImageDonload with its own placeholder.
 */
public class ImageDoloadDiarySelect extends ImageDonload {

	private static ImageDoloadDiarySelect instance;

	private ImageDoloadDiarySelect() {
		super(R.drawable.diaryselect_imageloading, R.drawable.diaryselect_imageloading);
	}

	public static synchronized ImageDoloadDiarySelect getInstance() {
		if (instance == null) {
			instance = new ImageDoloadDiarySelect();
		}
		return instance;
	}
}
