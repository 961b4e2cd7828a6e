/*
 * Decodes a content Uri by reading the stream twice: the first read only fills in the image size,
 * and the second decodes with a sample size picked from that size.
 */
package sjlx.com.compbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 相册图片: decodes a picked content Uri, sampled down to at most about 1600 px; null when it is no image.
 */
public class GetPicPath {

	public static Bitmap getBitmap(Uri uri, Context context) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, opts);
		in.close();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// A non-image leaves outWidth and outHeight at -1, so the loop stops at 1 and the second
		// decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1600) {
			opts.inSampleSize *= 2;
		}
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
		in.close();
		return bitmap;
	}
}
