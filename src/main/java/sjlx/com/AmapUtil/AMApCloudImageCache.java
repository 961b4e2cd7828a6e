package sjlx.com.AmapUtil;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache backed by an in-memory LruCache keyed by request URL.
 */
public class AMApCloudImageCache implements ImageLoader.ImageCache {

	/**
	 * sizeOf counts each bitmap's kilobytes, so the limit is 5 * 1024 KB (5 MB) of bitmaps before
	 * the least recently used is evicted.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(
			5 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight() / 1024;
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		// A null or empty URL is reported as a miss, so nothing is looked up.
		if (url == null || url.equals("")) {
			return null;
		}
		return mImageCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		// The first bitmap stored for a URL is kept; a later put for the same URL does not replace
		// it.
		Bitmap cacheBitmap = getBitmap(url);
		if (cacheBitmap == null) {
			mImageCache.put(url, bitmap);
		}
	}
}
