/*
 * Shows a FieldDinnerAdapter list in the foodparty layout, with pull refresh and load-more off and
 * no row click handling.
 */
package sjlx.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sjlx.com.R;
import sjlx.com.adapter.FieldDinnerAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;

public class FoodPartyFragment extends Fragment implements WfOnListViewListener {
	private WfPullListView foodparty_listview;
	private FieldDinnerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.foodparty, container, false);
		foodparty_listview = (WfPullListView) rootView
				.findViewById(R.id.foodparty_listview);
		foodparty_listview.setWfOnListViewListener(this);
		// Both pulls are disabled, so the list never reloads or grows.
		foodparty_listview.setPullLoadEnable(false);
		foodparty_listview.setPullRefreshEnable(false);
		// This reuses the field dinner adapter, given only the activity.
		adapter = new FieldDinnerAdapter(getActivity());
		foodparty_listview.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}
