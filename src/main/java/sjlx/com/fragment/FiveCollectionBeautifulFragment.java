/*
 * Shows a list filled by BeautifuldelicacayAdadpter in the beautifuldelicacy layout, with pull
 * refresh and load-more off and no row click handling.
 */
package sjlx.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sjlx.com.R;
import sjlx.com.adapter.BeautifuldelicacayAdadpter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;

public class FiveCollectionBeautifulFragment extends Fragment implements WfOnListViewListener{
	
	private WfPullListView beautiful_listview;
	private BeautifuldelicacayAdadpter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.beautifuldelicacy, container, false);
		beautiful_listview = (WfPullListView) rootView.findViewById(R.id.beautiful_listview);
		beautiful_listview.setWfOnListViewListener(this);
		// Both pulls are off, so the list stays as the adapter first builds it.
		beautiful_listview.setPullLoadEnable(false);
		beautiful_listview.setPullRefreshEnable(false);
		// No item click listener is set, so tapping a row does nothing here.
		adapter = new BeautifuldelicacayAdadpter(getActivity());
		beautiful_listview.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

}
