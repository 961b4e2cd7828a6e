package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen: four bottom radio buttons, each showing its tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

	@Test
	public void checkingEachButtonShowsItsTab() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertTrue(((RadioButton) tabs.findViewById(R.id.radiobutton_homepager)).isChecked());
		assertEquals("homepager", tabs.getTabHost().getCurrentTabTag());
		int[] buttons = { R.id.radiobutton_serach, R.id.radiobutton_collection, R.id.radiobutton_myinfo, R.id.radiobutton_homepager };
		String[] tags = { "serach", "collection", "myinfo", "homepager" };
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], tabs.getTabHost().getCurrentTabTag());
		}
	}
}
