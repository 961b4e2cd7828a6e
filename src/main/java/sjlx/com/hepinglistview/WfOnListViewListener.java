/*
 * Implemented by the owner of a WfPullListView; each call expects stopRefresh or stopLoadMore to
 * be called afterwards.
 */
package sjlx.com.hepinglistview;

/** Callbacks of WfPullListView: pull-down-and-release on the header, and reaching (or tapping) the footer. */
public interface WfOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
