package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static {
		TestServer.start();
	}

	private FirstShowInsideNewActivity home() {
		return Robolectric.setupActivity(FirstShowInsideNewActivity.class);
	}

	@Test
	public void tabsSwitchPagesAndTheLineFollows() {
		FirstShowInsideNewActivity a = home();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		int[][] tabs = { { R.id.tab_huodong, 1, R.color.purse }, { R.id.tab_game, 2, R.color.orange_red },
				{ R.id.tab_app, 0, R.color.green } };
		for (int[] t : tabs) {
			a.findViewById(t[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			int colour = a.getResources().getColor(t[2]);
			assertEquals(t[1], pager.getCurrentItem());
			assertEquals(colour, ((TextView) a.findViewById(t[0])).getCurrentTextColor());
			assertEquals(colour, ((ColorDrawable) a.findViewById(R.id.line).getBackground()).getColor());
		}
	}

	@Test
	public void searchOpensTheSearchScreen() {
		FirstShowInsideNewActivity a = home();
		a.findViewById(R.id.img_right_search).performClick();
		assertEquals(SearchNewActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraAsksAGuestToLogIn() {
		FirstShowInsideNewActivity a = home();
		a.findViewById(R.id.img_right_camera).performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("camera", started.intent.getStringExtra("tag"));
		assertEquals(1124, started.requestCode);
	}

	@Test
	public void cameraOpensPostingWhenLoggedIn() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13800000000");
		FirstShowInsideNewActivity a = home();
		a.findViewById(R.id.img_right_camera).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(PublicShareActivity.class.getName(), started.getComponent().getClassName());
	}
}
