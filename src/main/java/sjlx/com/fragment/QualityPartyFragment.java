/*
 * Shows a pull list view with both pull-to-refresh and load-more switched off and empty list
 * callbacks, so the user cannot trigger a load from the list. onCreateView inflates the layout,
 * gets the HTTP helper and creates empty lists of two model types, while the page counter starts
 * at 1. None of the shown methods read these lists or the adapter field afterwards.
 */
package sjlx.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sjlx.com.R;
import sjlx.com.adapter.DiarySelectionAdapter;
import sjlx.com.hepinglistview.WfOnListViewListener;
import sjlx.com.hepinglistview.WfPullListView;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.modle.HomePagerSecondMap;

/**
 * 品质聚会
 *
 */
public class QualityPartyFragment extends Fragment implements
		WfOnListViewListener {
	private WfPullListView qualityparty_listview;
	private DiarySelectionAdapter adapter;
	private int page = 1;
	private WfHttpUtil httpUtil;
	private List<AdSkaiting> list;
	private List<HomePagerSecondMap> list_second;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.qualityparty, container,
				false);
		httpUtil = WfHttpUtil.getInstance(getActivity());
		list = new ArrayList<AdSkaiting>();
		list_second = new ArrayList<HomePagerSecondMap>();
		qualityparty_listview = (WfPullListView) rootView
				.findViewById(R.id.qualityparty_wfPullListView);
		qualityparty_listview.setWfOnListViewListener(this);
		// With refresh and load disabled here, the empty onRefresh and onLoadMore below are not
		// reached by pull gestures.
		qualityparty_listview.setPullRefreshEnable(false);
		qualityparty_listview.setPullLoadEnable(false);

		return rootView;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {

	}

}
