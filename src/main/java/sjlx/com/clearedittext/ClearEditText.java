/*
 * Adds a clear button to a text field. The right compound drawable is swapped between the clear
 * icon and nothing whenever focus or text changes, and a touch released over that drawable's strip
 * empties the text. The left, top and bottom drawables are passed through unchanged.
 */
package sjlx.com.clearedittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import sjlx.com.R;

/** EditText with a clear icon at the right while it is focused and not empty; tapping the icon clears it. */
public class ClearEditText extends EditText {
	private Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(R.drawable.delete_selector, context.getTheme());
		// setCompoundDrawables draws with the drawable's own bounds, so they must be given a size
		// here or the icon has none.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	private void setClearIconVisible(boolean visible) {
		// onTextChanged runs inside the super constructor, before clear is set.
		if (clear == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? clear : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setClearIconVisible(hasFocus() && text.length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit strip lies between the text area's right edge and the right padding: width 300,
		// padding 10 and an icon 40 wide give x in (250, 290). Clearing fires onTextChanged, which
		// hides the icon again.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// The event still goes to EditText, so cursor and focus handling run even after a clear.
		return super.onTouchEvent(event);
	}

	/** Shakes the field sideways, e.g. to point at an empty input. */
	public void setShakeAnimation() {
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator(5) turns the 0-to-10 px move into five back-and-forth swings within
		// the 1000 ms.
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(1000);
		startAnimation(shake);
	}
}
