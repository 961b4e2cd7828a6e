/*
 * Shows a screen whose back control finishes the activity and whose bmapView text gives the
 * longitude and latitude passed as the "lo" and "la" extras.
 */
package sjlx.com;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 地图页：显示 extras "lo"（经度）、"la"（纬度）给出的位置。
 * bmapView 是一个文字控件，用文字标出位置的坐标。
 */
public class BaiduMapActivity extends Activity {
	private View back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		back = findViewById(R.id.baidumap_img_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 调用者不检查坐标，可能为空
		String lo = getIntent().getStringExtra("lo");
		String la = getIntent().getStringExtra("la");
		// If either extra is missing or empty, the placeholder text is shown instead of half a
		// coordinate pair.
		String place = TextUtils.isEmpty(lo) || TextUtils.isEmpty(la) ? "还没有位置信息" : "位置\n经度 " + lo + "\n纬度 " + la;
		// bmapView 显示坐标，没有坐标时显示提示
		((TextView) findViewById(R.id.bmapView)).setText(place);
	}
}
