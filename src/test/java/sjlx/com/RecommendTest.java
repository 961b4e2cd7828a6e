/*
 * Tests OrderViewActivity, the dish recommendation form, where each row opens a sub-screen that
 * returns one value. fill() plays that round trip: it taps the row, builds the started
 * sub-activity from its intent and sets text fields by id. It then taps done, and hands the result
 * back only if the sub-screen finished. Submitting sends the recommendation to the server. Tests
 * find it in the store's recommends by the logged-in phone, which differs in each test.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	static {
		// Starts the server once per class load, before any test runs.
		TestServer.start();
	}

	/** Taps a row of the recommendation screen, fills in the sub-screen it opens and hands its answer back. */
	private static Activity fill(OrderViewActivity order, int row, int done, Object... idsAndTexts) {
		order.findViewById(row).performClick();
		Intent started = shadowOf(order).getNextStartedActivity();
		// Building from the started intent gives the sub-screen the same extras the order screen
		// sent.
		Activity sub = Robolectric.buildActivity(classOf(started), started).setup().get();
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) sub.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
		sub.findViewById(done).performClick();
		// A sub-screen that refused its input stays open and hands nothing back, so the order
		// screen keeps its previous value.
		if (sub.isFinishing()) {
			shadowOf(order).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		}
		return sub;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void recommendsADishWithAPhoto() throws Exception {
		// Storage is mounted for the dish photo taken from the gallery.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestServer.login(RuntimeEnvironment.getApplication(), "13300000001");
		OrderViewActivity a = Robolectric.buildActivity(OrderViewActivity.class).setup().get();
		fill(a, R.id.recommend_rel_dishes_name, R.id.shop_name_complete, R.id.shop_name_edit, "酸菜鱼");
		fill(a, R.id.recommend_rel_dishes_introduction, R.id.shop_info_complete, R.id.shop_info_edit, "鱼片嫩，汤酸辣");
		// The address sub-screen takes shop name, phone and address together.
		fill(a, R.id.recommend_address, R.id.shop_address_complete, R.id.shop_address_name, "渔家小馆",
				R.id.shop_address_phonenum, "010-55550188", R.id.shop_address_address, "东城区南街8号");
		assertEquals("酸菜鱼", text(a, R.id.recommend_text_dishes_name));
		assertEquals("东城区南街8号", text(a, R.id.recommend_text_dishes_address));

		// The photo button opens a chooser dialog whose gallery entry starts a pick; its answer is
		// a PNG Uri.
		a.findViewById(R.id.img_select_picture).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("上传菜品图片", shadowOf(dialog).getTitle().toString());
		dialog.findViewById(R.id.select_depot).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png()));

		a.findViewById(R.id.order_complete).performClick();
		TestServer.waitFor(() -> a.isFinishing());
		assertEquals("您推荐的菜品已经提交", toast());
		// The recommendation is found by the phone it was submitted under.
		Map<String, String> r = server.SjlxServer.store().recommends.stream()
				.filter(x -> "13300000001".equals(x.get("phone"))).findFirst().get();
		assertEquals("酸菜鱼", r.get("dishes_name"));
		assertEquals("鱼片嫩，汤酸辣", r.get("dishes_info"));
		assertEquals("渔家小馆", r.get("shop_name"));
		assertEquals("010-55550188", r.get("shop_phone"));
		assertTrue(server.SjlxServer.store().uploads.containsKey(r.get("img")));
	}

	@Test
	public void theSubScreensRefuseEmptyFields() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13300000002");
		OrderViewActivity a = Robolectric.buildActivity(OrderViewActivity.class).setup().get();
		// A name of one space is refused with a toast and the sub-screen stays open.
		assertFalse(fill(a, R.id.recommend_rel_dishes_name, R.id.shop_name_complete, R.id.shop_name_edit, " ").isFinishing());
		assertEquals("请填写菜品名称", toast());
		// With no texts given, the introduction stays empty and is refused.
		assertFalse(fill(a, R.id.recommend_rel_dishes_introduction, R.id.shop_info_complete).isFinishing());
		assertEquals("请填写菜品说明", toast());
		// Leaving out the phone is enough for the address sub-screen to refuse.
		assertFalse(fill(a, R.id.recommend_address, R.id.shop_address_complete, R.id.shop_address_name, "小馆",
				R.id.shop_address_address, "南街1号").isFinishing());
		assertEquals("请填写完所用信息", toast());
		// No refused value reached the order screen, so the dish name is still empty.
		assertEquals("", text(a, R.id.recommend_text_dishes_name));
	}

	@Test
	public void aDishNameAloneIsEnough() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13300000003");
		OrderViewActivity a = Robolectric.buildActivity(OrderViewActivity.class).setup().get();
		fill(a, R.id.recommend_rel_dishes_name, R.id.shop_name_complete, R.id.shop_name_edit, "葱油饼");
		a.findViewById(R.id.order_complete).performClick();
		TestServer.waitFor(() -> a.isFinishing());
		assertTrue(server.SjlxServer.store().recommends.stream()
				.anyMatch(x -> "13300000003".equals(x.get("phone")) && "葱油饼".equals(x.get("dishes_name"))));
	}

	@Test
	public void withTheServerDownTheScreenStaysAndSaysTheSubmissionFailed() throws Exception {
		TestServer.login(RuntimeEnvironment.getApplication(), "13300000004");
		OrderViewActivity a = Robolectric.buildActivity(OrderViewActivity.class).setup().get();
		fill(a, R.id.recommend_rel_dishes_name, R.id.shop_name_complete, R.id.shop_name_edit, "麻婆豆腐");
		// While the server is unreachable, submitting must end with the failure toast; the screen
		// must then stay open for another try.
		whileDown(() -> {
			a.findViewById(R.id.order_complete).performClick();
			TestServer.waitFor(() -> "提交失败".equals(toast()));
		});
		assertFalse(a.isFinishing());
	}
}
