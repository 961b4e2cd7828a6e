/*
 * Inflates a layout holding a scrollable result text view, a button and a list view, and keeps
 * references to them in fields. onCreateView is the only method; it attaches no click handler and
 * does not start any location lookup.
 */
package sjlx.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import sjlx.com.Location.service.LocationService;
import sjlx.com.R;
import sjlx.com.adapter.LocationAdapter;

public class SearchFragment extends Fragment {
	private LocationService locationService;
	private TextView LocationResult;
	
	private ListView listview;
	private LocationAdapter adapter;
	
	private Button startLocation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sg_search_fragment, container,
				false);
		
		LocationResult = (TextView) rootView.findViewById(R.id.textView1);
		// The scrolling movement method lets the text view scroll its own text when it is longer
		// than the view.
		LocationResult.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		startLocation = (Button) rootView.findViewById(R.id.addfence);
		listview = (ListView) rootView.findViewById(R.id.location_listview);
				
		return rootView;
	}

}
