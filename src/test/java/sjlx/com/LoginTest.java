/*
 * Covers the SMS-code login screen: asking for a code, checking the phone, code and terms box, and
 * what a successful login saves. The tests read the issued code back from the test server through
 * codeFor. They then check the userInfo shared preferences, the token in UserDAO and the activity
 * started next. getCode is shared with other tests that need a logged-in user made through this
 * screen.
 */
package sjlx.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sjlx.com.TestServer.*;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sjlx.com.dao.UserDAO;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	static {
		TestServer.start();
	}

	/** Asks the server for a code and waits for the countdown. */
	static void getCode(final LoginActivity a, String phone) {
		type(a, R.id.login_edit_phonenumber, phone);
		final TextView getcode = (TextView) a.findViewById(R.id.login_getcode);
		getcode.performClick();
		// The button text switching to the retry label shows that the request went through and the
		// countdown started; the button stays disabled while it runs.
		TestServer.waitFor(() -> getcode.getText().toString().startsWith("重新获取"));
		assertFalse(getcode.isEnabled());
	}

	private static SharedPreferences prefs(LoginActivity a) {
		return a.getSharedPreferences("userInfo", 0);
	}

	@Test
	public void logsInWithTheSmsCodeAndOpensTheMainScreen() {
		LoginActivity a = open(LoginActivity.class);
		String phone = "13900001111";
		getCode(a, phone);
		// Uses the code the server issued for this phone.
		type(a, R.id.login_edit_shortmessagecode, server.SjlxServer.codeFor(phone));
		a.findViewById(R.id.login_but_sure).performClick();
		TestServer.waitFor(() -> a.isFinishing());

		// Looks up the server's account for this phone, so the saved id and token can be compared
		// with it.
		Map<String, String> user = server.SjlxServer.store().users.stream().filter(u -> phone.equals(u.get("phone")))
				.findFirst().get();
		assertEquals(user.get("id"), prefs(a).getString("USER_ID", ""));
		assertEquals(phone, prefs(a).getString("USER_PHONE", ""));
		assertEquals(user.get("token"), new UserDAO(a).selectToken());
		// Opened with no tag, a successful login goes on to the main tab screen.
		next(a, MainTabActivity.class);
	}

	@Test
	public void aWrongCodeLogsNobodyIn() {
		LoginActivity a = open(LoginActivity.class);
		String phone = "13900003333";
		getCode(a, phone);
		// Putting a digit in front always gives a code that differs from the issued one.
		String wrong = "1" + server.SjlxServer.codeFor(phone);
		type(a, R.id.login_edit_shortmessagecode, wrong);
		a.findViewById(R.id.login_but_sure).performClick();
		TestServer.waitFor(() -> "token错了".equals(toast()));
		assertFalse(a.isFinishing());
		// A rejected code saves no user id.
		assertEquals("", prefs(a).getString("USER_ID", ""));
	}

	@Test
	public void checksThePhoneBeforeAskingForACode() {
		LoginActivity a = open(LoginActivity.class);
		EditText phone = (EditText) a.findViewById(R.id.login_edit_phonenumber);
		a.findViewById(R.id.login_getcode).performClick();
		assertEquals("手机号码不允许为空", phone.getError().toString());
		type(a, R.id.login_edit_phonenumber, "12345");
		a.findViewById(R.id.login_getcode).performClick();
		assertEquals("手机号码输入不正确", phone.getError().toString());
		// A null code shows that the server was never asked about the rejected number.
		assertNull(server.SjlxServer.codeFor("12345"));
	}

	@Test
	public void confirmChecksTheCodeAndTheTermsBox() {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.login_edit_phonenumber, "13900004444");
		a.findViewById(R.id.login_but_sure).performClick();
		assertEquals("请填写短信验证码", toast());
		type(a, R.id.login_edit_shortmessagecode, "123456");
		((CheckBox) a.findViewById(R.id.phonelogin_check)).setChecked(false);
		a.findViewById(R.id.login_but_sure).performClick();
		assertEquals("请勾选服务条款", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void confirmRightAfterOpeningAsksForThePhone() {
		LoginActivity a = open(LoginActivity.class); // no field tapped, so none holds the focus
		a.findViewById(R.id.login_but_sure).performClick();
		assertEquals("手机号码不允许为空", ((EditText) a.findViewById(R.id.login_edit_phonenumber)).getError().toString());
	}

	@Test
	public void closingTheScreenStopsItsCountdown() throws Exception {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		getCode(c.get(), "13900005555");
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// Reads the button text after the screen is destroyed, when any countdown still running
		// would keep changing it.
		String left = text(c.get(), R.id.login_getcode);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		// After 1.5 s of real time the text must be unchanged, which shows the countdown stopped
		// along with the screen.
		assertEquals(left, text(c.get(), R.id.login_getcode));
	}

	@Test
	public void theTermsLinkShowsTheTermsPage() {
		LoginActivity a = open(LoginActivity.class);
		a.findViewById(R.id.login_service_terms).performClick();
		// Builds the terms screen from the intent the link started, so it receives the same
		// extras.
		ServiceTermActivity terms = Robolectric.buildActivity(ServiceTermActivity.class, next(a, ServiceTermActivity.class))
				.setup().get();
		WebView web = (WebView) terms.findViewById(R.id.webview_service_terms);
		// The terms are loaded as HTML data with loadDataWithBaseURL, not from a URL, so the check
		// reads that data.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>服务条款</h3>"));
		terms.findViewById(R.id.serviceterm_img).performClick();
		// The back image closes the terms screen.
		assertTrue(terms.isFinishing());
	}
}
