/*
 * Forwards every scroll-position change of the view to one optional listener, passing itself so
 * the listener can tell several scroll views apart.
 */
package sjlx.com.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports its scroll changes to a listener. */
public class NotifyingScrollView extends ScrollView {
	private OnScrollChangedListener listener;

	/**
	 * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the previous
	 * ones.
	 */
	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first, so the view's scroll state is already updated when the listener hears
		// of it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		listener = l;
	}
}
