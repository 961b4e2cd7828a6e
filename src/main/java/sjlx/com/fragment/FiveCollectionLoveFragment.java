/*
 * Shows a list filled by FiveCollectionLoveAdapter, with pull refresh and load-more turned off and
 * no row click handling.
 */
package sjlx.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sjlx.com.R;
import sjlx.com.adapter.FiveCollectionLoveAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;

public class FiveCollectionLoveFragment extends Fragment implements WfOnListViewListener{

	private WfPullListView wfPullListview;
	private FiveCollectionLoveAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fivecollectionlove, container, false);
		wfPullListview = (WfPullListView) rootView.findViewById(R.id.fivecollectionlove_wfPullListView);
		wfPullListview.setWfOnListViewListener(this);
		// Both pulls are disabled, so the empty onRefresh and onLoadMore have nothing to reload.
		wfPullListview.setPullLoadEnable(false);
		wfPullListview.setPullRefreshEnable(false);
		// The adapter receives only the activity; no data is passed from this fragment.
		adapter = new FiveCollectionLoveAdapter(getActivity());
		wfPullListview.setAdapter(adapter);
		
		return rootView;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

}
