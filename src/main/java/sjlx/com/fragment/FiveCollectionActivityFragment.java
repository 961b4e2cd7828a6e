/*
 * Uses the same layout, adapter and row click as FieldDinnerFragment: a FieldDinnerAdapter in a
 * list with pull refresh and load-more off, where every row opens the field dinner details.
 */
package sjlx.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import sjlx.com.FieldDinnerDetailsActivity;
import sjlx.com.R;
import sjlx.com.adapter.FieldDinnerAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;

public class FiveCollectionActivityFragment extends Fragment implements WfOnListViewListener{
	private WfPullListView fielddinner_listview;
	private FieldDinnerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fielddinner, container, false);
		fielddinner_listview = (WfPullListView) rootView.findViewById(R.id.fielddinner_listview);
		fielddinner_listview.setWfOnListViewListener(this);
		// Both pulls are disabled, which leaves the empty refresh and load-more callbacks below
		// with no work.
		fielddinner_listview.setPullLoadEnable(false);
		fielddinner_listview.setPullRefreshEnable(false);
		// The adapter gets only the activity, so its rows do not come from this fragment.
		adapter = new FieldDinnerAdapter(getActivity());
		fielddinner_listview.setAdapter(adapter);
		fielddinner_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The intent carries no row data, so the details screen cannot tell which row was
				// tapped.
				Intent intent  = new Intent(getActivity(),FieldDinnerDetailsActivity.class);
				startActivity(intent);
			}
		});
		return rootView;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

}
