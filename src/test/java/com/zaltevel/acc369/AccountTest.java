/*
 * Drives the account screens end to end under Robolectric against a backend server started fresh
 * for each test: registration by phone, WeChat sign-in and binding, password reset by SMS or
 * e-mail, joining a school by invite code, and the terms page. Each test taps through screens as a
 * user would, with App.next building the screen the previous one started and Backend.waitUntil
 * running the main looper until a reply's effect shows. Verification codes come from the server's
 * output: setUp copies System.out into serverLog, and sentCode pulls the latest code for an
 * address out of it.
 */
package com.zaltevel.acc369;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.login.LoginEmailVerifyActivity;
import com.zaltevel.accountant369.ui.login.LoginForgetPassWordActivity;
import com.zaltevel.accountant369.ui.login.LoginPhoneVerifyActivity;
import com.zaltevel.accountant369.ui.login.LoginReSetPasswordActivity;
import com.zaltevel.accountant369.ui.login.LoginRegisterActivity;
import com.zaltevel.accountant369.ui.login.LoginRegisterPasswordActivity;
import com.zaltevel.accountant369.ui.login.LoginRegistercodeActivity;
import com.zaltevel.accountant369.ui.login.NoticeActivity;
import com.zaltevel.accountant369.ui.login.SelectFindPasswordWay;
import com.zaltevel.accountant369.ui.login.SettingVerifyAccSchActivity;
import com.zaltevel.accountant369.ui.login.SettingVerifyJoinActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.setting.SchoolListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration (5), WeChat sign-in and binding (4, 6), password reset by SMS / e-mail (7, 8), school verification (9), terms (36). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * A phone number the seed does not hold, as
	 * forgottenPasswordOfAnUnknownAccountSaysNotRegistered shows; registering it twice across
	 * tests works because each test gets a new server.
	 */
	private static final String NEW_PHONE = "13700137003";

	private StubServer server;
	private PrintStream stdout;
	/**
	 * Written by whatever thread prints to System.out and read by the test thread, so both sides
	 * lock on it.
	 */
	private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		stdout = System.out;
		// Every byte goes on to the real stdout and into serverLog, so the log stays visible while
		// the codes become searchable; the stream autoflushes and writes UTF-8.
		System.setOut(new PrintStream(new OutputStream() { // the codes "sent" by SMS / e-mail are in the server's log
			@Override
			public void write(int b) {
				stdout.write(b);
				synchronized (serverLog) {
					serverLog.write(b);
				}
			}
		}, true, "UTF-8"));
		// Backend.start also drops the app's user and data singletons, so no login state carries
		// over from the previous test.
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
		// Restoring the old stream matters: otherwise the next setUp would save this capturing
		// stream as stdout and chain the copies.
		System.setOut(stdout);
	}

	/** The last code the server sent to the address. */
	private String sentCode(String address) throws Exception {
		String log;
		synchronized (serverLog) {
			// Decoded as UTF-8 to match the encoding the capturing PrintStream writes.
			log = serverLog.toString("UTF-8");
		}
		// Matches "to <address> (<anything>): code <six digits>"; quoting the address keeps
		// characters such as dots literal instead of matching any character.
		Matcher m = Pattern.compile("to " + Pattern.quote(address) + " \\([^)]*\\): code (\\d{6})").matcher(log);
		String code = null;
		// Looping to the last match returns the newest code for that address; null means none was
		// logged, which registeringAnAlreadyRegisteredPhoneSendsNoCode relies on.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForNext(Activity activity) throws Exception {
		// peek leaves the started intent in place so App.next can take it afterwards.
		Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
	}

	private static void waitForToast(String text) throws Exception {
		// Only the latest toast is compared, so the wait ends once that exact text is the newest
		// one shown.
		Backend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Phone → SMS code screen, the code typed in (focused, as the keyboard hide needs) and "next" tapped. */
	private LoginRegistercodeActivity requestCode(LoginRegisterActivity register, String phone) throws Exception {
		type(register, R.id.et_phone_number, phone);
		register.findViewById(R.id.bt_acquire_msg_check_code).performClick();
		// The code request goes to the server, so the code screen starts only after its reply is
		// handled on the main looper.
		waitForNext(register);
		LoginRegistercodeActivity codeScreen = App.next(register, LoginRegistercodeActivity.class);
		// The code screen shows the phone it was started for, carried in the intent.
		assertEquals(phone, text(codeScreen, R.id.tv_send_phone_number));
		return codeScreen;
	}

	private void enterCode(LoginRegistercodeActivity codeScreen, String code) {
		EditText input = (EditText) codeScreen.findViewById(R.id.et_msg_code);
		input.requestFocus();
		// setCurrentFocus also makes the activity report the input as its current focus.
		shadowOf(codeScreen).setCurrentFocus(input);
		input.setText(code);
		codeScreen.findViewById(R.id.bt_next_step).performClick();
	}

	/** Login → 忘记密码, the account typed in and confirmed. */
	private static LoginForgetPassWordActivity forgotPassword(String account) {
		LoginActivity login = App.openLogin();
		login.findViewById(R.id.tv_forget_password).performClick();
		LoginForgetPassWordActivity forget = App.next(login, LoginForgetPassWordActivity.class);
		type(forget, R.id.et_input, account);
		forget.findViewById(R.id.btn_confirm).performClick();
		return forget;
	}

	@Test
	public void registerWithPhoneSmsCodeAndPassword() throws Exception {
		LoginActivity login = App.openLogin();
		login.findViewById(R.id.tv_regisiter_369).performClick();
		LoginRegistercodeActivity codeScreen = requestCode(App.next(login, LoginRegisterActivity.class), NEW_PHONE);
		enterCode(codeScreen, sentCode(NEW_PHONE));
		waitForNext(codeScreen);
		LoginRegisterPasswordActivity passwordScreen = App.next(codeScreen, LoginRegisterPasswordActivity.class);
		type(passwordScreen, R.id.et_user_name, "abc12345");
		// The second password differs in its last character, so the first tap is refused on the
		// screen itself with the mismatch toast; no wait is needed before that assertion.
		type(passwordScreen, R.id.et_user_password, "abc12346");
		passwordScreen.findViewById(R.id.bt_step_next).performClick();
		assertEquals(passwordScreen.getString(R.string.password_different), ShadowToast.getTextOfLatestToast());
		type(passwordScreen, R.id.et_user_password, "abc12345");
		passwordScreen.findViewById(R.id.bt_step_next).performClick();
		waitForNext(passwordScreen);
		App.next(passwordScreen, MainActivity.class);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// Registration stores the new phone, a non-empty token and a positive user id for the
		// logged-in user.
		assertEquals(NEW_PHONE, UserManager.getInstance(passwordScreen).getPhone());
		assertTrue(UserManager.getInstance(passwordScreen).getToken().length() > 0);
		assertTrue(UserManager.getInstance(passwordScreen).getUserId() > 0);
	}

	@Test
	public void aWrongSmsCodeIsRefusedOnTheCodeScreen() throws Exception {
		LoginActivity login = App.openLogin();
		login.findViewById(R.id.tv_regisiter_369).performClick();
		LoginRegistercodeActivity codeScreen = requestCode(App.next(login, LoginRegisterActivity.class), NEW_PHONE);
		String code = sentCode(NEW_PHONE);
		// Replaces the first digit so the code surely differs: a code starting with 9 gets a 1,
		// any other gets a 9, e.g. 123456 becomes 923456.
		enterCode(codeScreen, code.startsWith("9") ? "1" + code.substring(1) : "9" + code.substring(1));
		waitForToast("验证码输入不正确！");
		// No started screen means the code screen stayed after the refusal.
		assertNull(shadowOf(codeScreen).getNextStartedActivity());
	}

	@Test
	public void registeringAnAlreadyRegisteredPhoneSendsNoCode() throws Exception {
		LoginActivity login = App.openLogin();
		login.findViewById(R.id.tv_regisiter_369).performClick();
		LoginRegisterActivity register = App.next(login, LoginRegisterActivity.class);
		// The seeded student's phone is already registered, so the server refuses it and no code
		// is logged for that phone.
		type(register, R.id.et_phone_number, App.STUDENT);
		register.findViewById(R.id.bt_acquire_msg_check_code).performClick();
		waitForToast("该用户名已存在");
		assertNull(shadowOf(register).getNextStartedActivity());
		assertNull(sentCode(App.STUDENT));
	}

	@Test
	public void registrationTermsOpenFromTheRegisterScreenAndClose() throws Exception {
		LoginActivity login = App.openLogin();
		login.findViewById(R.id.tv_regisiter_369).performClick();
		LoginRegisterActivity register = App.next(login, LoginRegisterActivity.class);
		register.findViewById(R.id.service_terms).performClick();
		NoticeActivity terms = App.next(register, NoticeActivity.class);
		assertEquals("注册条款", text(terms, R.id.tv_menu_title));
		// The terms page is a packaged asset loaded into the WebView; the asset is also read
		// directly because the loaded URL says nothing about its content.
		assertEquals("file:///android_asset/terms.html",
				shadowOf((WebView) terms.findViewById(R.id.uiwebview)).getLastLoadedUrl());
		assertTrue(new String(readAsset(terms, "terms.html"), "UTF-8").contains("用户注册条款"));
		terms.findViewById(R.id.menu_top_left).performClick();
		// The top-left button finishes the terms screen.
		assertTrue(terms.isFinishing());
	}

	private static byte[] readAsset(Activity activity, String name) throws Exception {
		try (java.io.InputStream in = activity.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4 KB at a time until read returns -1 at the end of the asset.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** WeChat login: the stand-in delivers no code; a callback code is refused by the server. */
	@Test
	public void weixinLoginGetsNoCodeAndTheServerRefusesACallbackCode() throws Exception {
		LoginActivity login = App.openLogin();
		login.findViewById(R.id.ibtn_weixin_login).performClick();
		// A condition that holds at once idles the main looper a single time, flushing what the
		// tap posted before checking that no screen started.
		Backend.waitUntil(() -> true);
		assertNull(shadowOf(login).peekNextStartedActivity());
		// what WeChat's callback activity would broadcast
		login.sendBroadcast(new Intent("com.zaltevel.accountant369.open.weixin.WEIXIN_CALLBACK")
				.putExtra(AppConfig.codeKey, "wx-code"));
		waitForToast("微信授权失败，请使用手机号登录");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** WeChat binding: bind screens with type "w" as the WeChat login reply opens them; the server refuses the WeChat identity. */
	@Test
	public void bindingWeixinToARegisteredPhoneChecksTheCodeThenIsRefused() throws Exception {
		// Type "w" puts the register screen into binding mode, seen in its title; openId and
		// accessToken are the extras a WeChat login reply would carry.
		Intent bind = new Intent().putExtra(AppConfig.typeParamKey, "w")
				.putExtra("openId", "o-1").putExtra("accessToken", "t-1");
		// Built directly because no screen in this test starts it.
		LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class, bind).setup().get();
		assertEquals("绑定账号", text(register, R.id.tv_menu_title));
		LoginRegistercodeActivity codeScreen = requestCode(register, App.STUDENT);
		// In binding mode the code screen's next button also reads as binding.
		assertEquals("绑定账号", text(codeScreen, R.id.bt_next_step));
		enterCode(codeScreen, sentCode(App.STUDENT));
		// The code passes, then the server refuses the WeChat identity, so the code screen stays.
		waitForToast("微信授权失败，请使用手机号登录");
		assertNull(shadowOf(codeScreen).getNextStartedActivity());
	}

	@Test
	public void resetPasswordBySmsThenLogInWithTheNewOne() throws Exception {
		LoginForgetPassWordActivity forget = forgotPassword(App.STUDENT);
		waitForNext(forget);
		SelectFindPasswordWay way = App.next(forget, SelectFindPasswordWay.class);
		// The way screen shows the account by default, so confirming at once picks the SMS way to
		// that phone.
		assertEquals(App.STUDENT, text(way, R.id.tv_show_select_way));
		way.findViewById(R.id.btn_confirm).performClick();
		waitForNext(way);
		LoginPhoneVerifyActivity verify = App.next(way, LoginPhoneVerifyActivity.class);
		// The code just logged for the phone; the reset screen opens only if the server accepts
		// it.
		type(verify, R.id.et_msg_code, sentCode(App.STUDENT));
		verify.findViewById(R.id.bt_next_step).performClick();
		waitForNext(verify);
		LoginReSetPasswordActivity reset = App.next(verify, LoginReSetPasswordActivity.class);
		type(reset, R.id.et_first, "newpass99");
		type(reset, R.id.et_second, "newpass99");
		reset.findViewById(R.id.btn_confirm).performClick();
		waitForNext(reset);
		LoginActivity again = App.next(reset, LoginActivity.class);
		assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
		// Reaching MainActivity with the new password shows the reset took effect on the server.
		App.typeAndLogin(again, App.STUDENT, "newpass99");
		waitForNext(again);
		App.next(again, MainActivity.class);
	}

	@Test
	public void forgottenPasswordOfAnUnknownAccountSaysNotRegistered() throws Exception {
		LoginForgetPassWordActivity forget = forgotPassword(NEW_PHONE);
		waitForToast("该账号尚未注册");
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void resetPasswordByEmailChosenFromTheWayList() throws Exception {
		LoginForgetPassWordActivity forget = forgotPassword(App.STUDENT);
		waitForNext(forget);
		SelectFindPasswordWay way = App.next(forget, SelectFindPasswordWay.class);
		// Tapping the selector opens the list of ways; choosing the e-mail entry replaces the
		// shown account with the student's e-mail.
		way.findViewById(R.id.rl_select_way).performClick();
		assertEquals(View.VISIBLE, way.findViewById(R.id.ll_way_list).getVisibility());
		way.findViewById(R.id.ll_email).performClick();
		assertEquals("student@acc369.test", text(way, R.id.tv_show_select_way));
		way.findViewById(R.id.btn_confirm).performClick();
		waitForNext(way);
		LoginEmailVerifyActivity sent = App.next(way, LoginEmailVerifyActivity.class);
		assertEquals(sent.getString(R.string.emailver_toast_info), text(sent, R.id.tv_success));
		// This path ends once the mail is sent: the test only checks that a code was logged for
		// the e-mail and does not enter it.
		assertTrue(sentCode("student@acc369.test") != null);
		sent.findViewById(R.id.btn_enter).performClick();
		App.next(sent, LoginActivity.class);
	}

	@Test
	public void studentJoinsASchoolClassWithAnInviteCode() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		// Built directly after login instead of being reached by taps from the main screen.
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
		schools.findViewById(R.id.bt_add_school).performClick();
		SettingVerifyAccSchActivity verify = App.next(schools, SettingVerifyAccSchActivity.class);
		// The seed must know this invite code, or verify would show the invalid-code toast as in
		// anUnknownInviteCodeIsRefused.
		type(verify, R.id.et_invitation_code, "D4E5F6");
		verify.findViewById(R.id.bt_verify).performClick();
		waitForNext(verify);
		SettingVerifyJoinActivity join = App.next(verify, SettingVerifyJoinActivity.class);
		type(join, R.id.et_user_name, "李明");
		type(join, R.id.et_student_number, "2015001");
		join.findViewById(R.id.bt_verify_join).performClick();
		waitForNext(join);
		App.next(join, MainActivity.class);
		assertEquals("加入校园成功！", ShadowToast.getTextOfLatestToast());
		// After joining, the stored user type text is still "s".
		assertEquals("s", UserManager.getInstance(main).getUserTypeText());
	}

	@Test
	public void anUnknownInviteCodeIsRefused() throws Exception {
		App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
		schools.findViewById(R.id.bt_add_school).performClick();
		SettingVerifyAccSchActivity verify = App.next(schools, SettingVerifyAccSchActivity.class);
		// A code the server does not know, so verify shows the invalid-code toast and no screen
		// starts.
		type(verify, R.id.et_invitation_code, "ZZZZZZ");
		verify.findViewById(R.id.bt_verify).performClick();
		waitForToast("邀请码无效");
		assertNull(shadowOf(verify).getNextStartedActivity());
	}
}
