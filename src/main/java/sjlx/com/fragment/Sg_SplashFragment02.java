/*
 * Static guide page: inflates sg_splsh02 without attaching it, because the fragment manager adds
 * the returned view to the container itself.
 */
package sjlx.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sjlx.com.R;

/**
 * 引导页第 2 页：只显示一张引导图，跳过和体验按钮在 MainActivity 上。
 */
public class Sg_SplashFragment02 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sg_splsh02, container, false);
	}
}
