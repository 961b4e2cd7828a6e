/*
 * Checks MyInfoActivity, the profile editing screen, against the server's in-memory user records.
 * The @Before method logs in a brand-new user and keeps that user's map from the server store.
 * Tests can therefore preset fields before opening the screen and read what a save wrote without
 * another request. Pictures come from the gallery as a Uri or from the camera as a bitmap in the
 * "data" extra. A successful save must leave the user's head image name among the uploads. Other
 * tests cover validation toasts, missing storage and a server that is down.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	static {
		TestServer.start();
	}

	private Map<String, String> user;

	@Before
	public void logIn() throws Exception {
		// Mounted storage is the default for each test; one test unmounts it after opening the
		// screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The phone number comes from the current user count: with 7 users,
		// String.format("135%08d", 7) gives "13500000007", so every test gets a new user.
		String phone = String.format("135%08d", server.SjlxServer.store().users.size()); // a new user each time
		String id = TestServer.login(RuntimeEnvironment.getApplication(), phone);
		// The map is the server's own record, so put() changes what the server returns and a save
		// shows up here directly.
		user = server.SjlxServer.store().users.stream().filter(u -> id.equals(u.get("id"))).findFirst().get();
	}

	/** Opens the screen and waits until it shows the name the server holds. */
	private MyInfoActivity open() {
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// The screen loads the profile asynchronously; waiting for the server's name ensures all
		// preset fields are shown.
		TestServer.waitFor(() -> user.get("name").equals(text(a, R.id.my_info_nickname)));
		return a;
	}

	/** Taps the avatar and picks camera or gallery in the dialog; returns the intent the screen started. */
	private static Intent choosePicture(MyInfoActivity a, int choice) {
		a.findViewById(R.id.my_info_circleImageView).performClick();
		// The dialog title confirms that the avatar picker was opened, not some other dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("上传头像图片", shadowOf(dialog).getTitle().toString());
		dialog.findViewById(choice).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void editsTheProfileWithAGalleryPictureAndTheMePageShowsIt() throws Exception {
		// With "sexy" set to "1", the female button must be checked; birth and introduction are
		// shown exactly as stored.
		user.put("sexy", "1");
		user.put("birth", "1990-1-2");
		user.put("introduce", "爱吃面");
		MyInfoActivity a = open();
		assertTrue(((RadioButton) a.findViewById(R.id.radiobtn_female)).isChecked());
		assertEquals("1990-1-2", text(a, R.id.myinfo_birthday));
		assertEquals("爱吃面", text(a, R.id.my_info_introduction));

		((EditText) a.findViewById(R.id.my_info_nickname)).setText("面条小李");
		Intent pick = choosePicture(a, R.id.select_depot);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery answer is a Uri to a PNG that the screen reads and uploads on save.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png()));
		a.findViewById(R.id.myinfo_submit).performClick();
		TestServer.waitFor(() -> a.isFinishing());
		assertEquals("面条小李", user.get("name"));
		assertEquals("1", user.get("sexy"));
		assertTrue(server.SjlxServer.store().uploads.containsKey(user.get("head")));

		// The me page must load the new name and the uploaded avatar from the server; both are
		// awaited together.
		FiveShowActivity me = Robolectric.buildActivity(FiveShowActivity.class).setup().get();
		ImageView avatar = (ImageView) me.findViewById(R.id.five_circleImageView);
		TestServer.waitFor(() -> "面条小李".equals(text(me, R.id.five_nickname_show))
				&& MeTest.showsServerImage(avatar, user.get("head")));
	}

	@Test
	public void aCameraPhotoIsUploaded() {
		user.put("birth", "2001-2-3");
		MyInfoActivity a = open();
		Intent capture = choosePicture(a, R.id.select_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		// A camera answer carries the bitmap itself in the "data" extra.
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		((EditText) a.findViewById(R.id.my_info_introduction)).setText("只吃辣");
		a.findViewById(R.id.myinfo_submit).performClick();
		TestServer.waitFor(() -> a.isFinishing());
		assertEquals("只吃辣", user.get("introduce"));
		assertTrue(server.SjlxServer.store().uploads.containsKey(user.get("head")));
	}

	@Test
	public void aCameraPhotoWithoutStorageStillLetsTheProfileBeSaved() {
		user.put("birth", "2001-2-3");
		MyInfoActivity a = open();
		// Storage is unmounted only after opening the screen, so the picture cannot be kept on
		// disk. Saving the rest of the profile must still succeed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Intent capture = choosePicture(a, R.id.select_photo);
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		((EditText) a.findViewById(R.id.my_info_introduction)).setText("爱喝汤");
		a.findViewById(R.id.myinfo_submit).performClick();
		TestServer.waitFor(() -> a.isFinishing());
		assertEquals("爱喝汤", user.get("introduce"));
	}

	@Test
	public void withTheServerDownTheScreenOpensAndSaysTheSaveFailed() {
		ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class);
		whileDown(() -> {
			// The screen is even created while the server is down, so it must open without loaded
			// profile data.
			MyInfoActivity a = screen.setup().get();
			((EditText) a.findViewById(R.id.my_info_nickname)).setText("小周");
			a.findViewById(R.id.myinfo_birthday).performClick();
			((DatePickerDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			((EditText) a.findViewById(R.id.my_info_introduction)).setText("爱吃鱼");
			a.findViewById(R.id.myinfo_submit).performClick();
			TestServer.waitFor(() -> "保存失败".equals(toast()));
		});
		assertFalse(screen.get().isFinishing());
		// A new user's introduction is "", and it must stay so because nothing was saved.
		assertEquals("", user.get("introduce"));
	}

	@Test
	public void checksNicknameBirthdayAndIntroduction() {
		MyInfoActivity a = open();
		EditText nickname = (EditText) a.findViewById(R.id.my_info_nickname);
		// A nickname of one space counts as empty; the checks run nickname first, then birthday,
		// then introduction.
		nickname.setText(" ");
		a.findViewById(R.id.myinfo_submit).performClick();
		assertEquals("请填写昵称", toast());
		nickname.setText("小王");
		a.findViewById(R.id.myinfo_submit).performClick();
		assertEquals("请选择您的生日", toast());

		a.findViewById(R.id.myinfo_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
		// DatePicker months start at 0, so (1995, 4, 6) is shown as "1995-5-6", without zero
		// padding.
		picker.updateDate(1995, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1995-5-6", text(a, R.id.myinfo_birthday));
		a.findViewById(R.id.myinfo_submit).performClick();
		assertEquals("请填写您的一句话简介", toast());
		assertFalse(a.isFinishing());
		// No save went through, so the server's birth is still empty.
		assertEquals("", user.get("birth"));
	}
}
