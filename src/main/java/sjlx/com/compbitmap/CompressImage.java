/*
 * Makes a smaller copy of a bitmap in two passes: first a power-of-two downsample while decoding a
 * full-quality JPEG of it, then repeated re-encoding at falling quality, decoding the final bytes
 * back.
 */
package sjlx.com.compbitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩: scales down to at most 800 px on the long side, then lowers the JPEG quality
 * until the image is under 100 KB. null in, null out.
 */
public class CompressImage {

	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		// A 3000x2000 image gives 3000, 1500, then 750, so inSampleSize is 4 and the result is
		// 750x500.
		while (Math.max(image.getWidth(), image.getHeight()) / opts.inSampleSize > 800) {
			opts.inSampleSize *= 2;
		}
		byte[] data = baos.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bitmap == null) {
			// If the JPEG cannot be decoded, the input bitmap is handed back.
			return image;
		}
		int quality = 90;
		baos.reset();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps through 90, 80 … 10 and stops at 10 even if the bytes are still over the
		// limit.
		while (baos.size() > 100 * 1024 && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		data = baos.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
		return result == null ? bitmap : result;
	}
}
