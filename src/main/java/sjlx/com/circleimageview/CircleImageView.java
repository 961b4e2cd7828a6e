/*
 * Draws the ImageView's drawable as a centre-cropped disc. The drawable becomes a bitmap, which is
 * wrapped in a clamped BitmapShader whose matrix scales and centres it over the view. A circle is
 * filled with that shader, and then an optional ring is stroked on top. The shader is built lazily
 * in onDraw and cached against the drawable instance.
 */
package sjlx.com.circleimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import sjlx.com.R;

/** ImageView that draws its image cropped to a circle, with an optional border (border_width, border_color). */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;
	/**
	 * Drawable the current shader was built from, compared by identity. The matrix therefore keeps
	 * the view size of the draw that built it.
	 */
	private Drawable shaded;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		if (d == null || w == 0 || h == 0) {
			return;
		}
		// The shader is rebuilt whenever setImageResource/Drawable/Bitmap put in another drawable.
		if (d != shaded) {
			shaded = d;
			Bitmap bitmap = toBitmap(d);
			// Cleared first, so a drawable that yields no bitmap leaves no stale image behind; the
			// circle is then filled with the paint's plain colour.
			bitmapPaint.setShader(null);
			if (bitmap != null) {
				BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				// Taking the larger ratio fills the view and crops the overflow: a 400x400 bitmap
				// in a 200x100 view scales by max(0.5, 0.25) = 0.5 to 200x200, then shifts by (0,
				// -50).
				float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
				Matrix m = new Matrix();
				m.setScale(scale, scale);
				m.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
				shader.setLocalMatrix(m);
				bitmapPaint.setShader(shader);
			}
		}
		// With border 4 in a view 100 px tall, the image disc gets radius 50 - 4 = 46, and the
		// stroke, centred at 48, covers 46 to 50, so the ring ends at the view edge.
		float radius = Math.min(w, h) / 2f;
		canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth / 2f, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable d) {
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// Drawables with no intrinsic size report -1, so they get a 1x1 bitmap; setBounds also
		// changes the drawable's own bounds.
		int w = Math.max(d.getIntrinsicWidth(), 1), h = Math.max(d.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		d.setBounds(0, 0, w, h);
		d.draw(c);
		return bitmap;
	}
}
