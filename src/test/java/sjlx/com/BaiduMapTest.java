package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map screen (a stand-in for the map SDK) shows the place it is given. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapTest {

	private static BaiduMapActivity open(Intent intent) {
		return Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
	}

	@Test
	public void showsThePlaceAndBackCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class).putExtra("lo", "116.397")
				.putExtra("la", "39.909");
		BaiduMapActivity a = open(intent);
		String shown = ((TextView) a.findViewById(R.id.bmapView)).getText().toString();
		assertTrue(shown, shown.contains("116.397") && shown.contains("39.909"));
		a.findViewById(R.id.baidumap_img_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutAPlaceSaysSo() {
		BaiduMapActivity a = open(new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class).putExtra("lo", ""));
		assertEquals("还没有位置信息", ((TextView) a.findViewById(R.id.bmapView)).getText().toString());
	}
}
