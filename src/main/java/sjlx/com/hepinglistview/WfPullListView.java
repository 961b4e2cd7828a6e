/*
 * Extends ListView with a drag-to-refresh header driven by onTouchEvent, and a load-more footer
 * driven by scrolling, touches and taps. The header moves through DONE, PULL, RELEASE and
 * REFRESHING via setState, which keeps the arrow, spinner, text and padding in step. The footer
 * uses the loading flag. Each action fires its listener callback once and stays busy until the
 * owner calls stopRefresh or stopLoadMore.
 */
package sjlx.com.hepinglistview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import sjlx.com.R;

/**
 * ListView with a pull-to-refresh header (always present, so adapter row i is list position i+1) and a
 * load-more footer that fires when the list is scrolled to its end or the footer is tapped.
 */
public class WfPullListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Header states: DONE is collapsed, PULL is dragged short of full height, RELEASE is dragged
	 * to at least full height, and REFRESHING waits for stopRefresh.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private WfOnListViewListener listener;
	private View header, headContent, arrow, progress, footer, moreText, loadingLayout;
	private TextView tips, lastUpdated;
	private boolean refreshEnable = true, loadEnable = true, loading, recording;
	private int state = DONE, headHeight, touchSlop, scrollState;
	private float startY;

	public WfPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.head, this, false);
		headContent = header.findViewById(R.id.head_contentLayout);
		arrow = header.findViewById(R.id.head_arrowImageView);
		progress = header.findViewById(R.id.head_progressBar);
		tips = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		// Read from the layout params, so head_contentLayout needs an exact pixel height;
		// wrap_content or match_parent would give a negative value here.
		headHeight = headContent.getLayoutParams().height;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setUpdatedTime();
		setState(DONE);
		// With isSelectable false the header takes no clicks, but it still occupies position 0.
		addHeaderView(header, null, false);
		View foot = inflater.inflate(R.layout.loadmore, this, false);
		footer = foot.findViewById(R.id.load_more_view);
		moreText = foot.findViewById(R.id.load_more_tv);
		loadingLayout = foot.findViewById(R.id.loading_layout);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(foot, null, false);
		setOnScrollListener(this);
	}

	public void setWfOnListViewListener(WfOnListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			setState(DONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		// Only the inner load_more_view is hidden, so the inflated root row stays in the list;
		// stopLoadMore also resets any pending load.
		footer.setVisibility(enable ? VISIBLE : GONE);
		stopLoadMore();
	}

	public void stopRefresh() {
		setUpdatedTime();
		setState(DONE);
	}

	public void stopLoadMore() {
		loading = false;
		moreText.setVisibility(VISIBLE);
		loadingLayout.setVisibility(GONE);
	}

	private void startLoadMore() {
		// This guard makes a load fire once: loading stays true until the owner calls
		// stopLoadMore, and scrolls, touches or taps in the meantime are ignored.
		if (!loadEnable || loading) {
			return;
		}
		loading = true;
		moreText.setVisibility(GONE);
		loadingLayout.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setUpdatedTime() {
		lastUpdated.setText("最近更新: " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
	}

	private void setState(int s) {
		state = s;
		headContent.setVisibility(s == DONE ? GONE : VISIBLE);
		arrow.setVisibility(s == REFRESHING ? GONE : VISIBLE);
		arrow.setRotation(s == RELEASE ? 180 : 0);
		progress.setVisibility(s == REFRESHING ? VISIBLE : GONE);
		tips.setText(s == RELEASE ? "松开刷新" : s == REFRESHING ? "正在刷新..." : "下拉刷新");
		// PULL and RELEASE leave the padding to onTouchEvent, which sets it right after.
		if (s == DONE || s == REFRESHING) {
			header.setPadding(0, 0, 0, 0);
		}
	}

	/** Adapter rows exist beyond the header and footer. */
	private boolean hasRows() {
		return getCount() > getHeaderViewsCount() + getFooterViewsCount();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = y;
			recording = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// The down event may have gone to a row; the gesture then starts at the first move seen here.
			if (!recording) {
				startY = y;
				recording = true;
			}
			if (refreshEnable && state != REFRESHING && getFirstVisiblePosition() == 0) {
				// The drag is halved. With headHeight 60, a finger moving from y 100 to 250 gives
				// dy 75, RELEASE and top padding 15. Moving to 160 gives dy 30, PULL and padding
				// -30, which hides half the content.
				int dy = (int) (y - startY) / 2;
				if (dy > 0) {
					setState(dy >= headHeight ? RELEASE : PULL);
					header.setPadding(0, dy - headHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Only a real ACTION_UP in RELEASE starts a refresh; a cancel or a short pull just
			// collapses the header.
			if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				setState(REFRESHING);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (state == PULL || state == RELEASE) {
				setState(DONE);
			}
			// A push upwards while the footer shows (also on a list too short to scroll).
			if (startY - y > touchSlop && hasRows() && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int s) {
		scrollState = s;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Only a scroll by the user reaching the footer loads more, not a layout pass.
		if (scrollState != SCROLL_STATE_IDLE && hasRows() && first + visible >= total) {
			startLoadMore();
		}
	}
}
