/*
 * Final splash page: a tap on its text view opens LoginAndStrlooActivity and closes the hosting
 * activity, so the splash is left behind.
 */
package sjlx.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sjlx.com.LoginAndStrlooActivity;
import sjlx.com.R;

public class Sg_SplashFragment03 extends Fragment {
	private TextView rightnow_getinto;

	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sg_splsh03, container, false);
		rightnow_getinto = (TextView) view
				.findViewById(R.id.but_splash_login);
		rightnow_getinto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LoginAndStrlooActivity.class);
				startActivity(intent);				
				// Finishing the splash activity takes it off the back stack, so Back from the
				// login screen does not return here.
				getActivity().finish();
			}
		});
		
		return view;
	}
	
	
}
