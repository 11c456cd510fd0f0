/*
 * Checks the launcher's guide pages, where a returning user is sent with and without a session,
 * and the login screen's error messages, each test running against the server Backend.start()
 * returns.
 */
package com.zaltevel.acc369;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaltevel.accountant369.ui.GuidePageActivity;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs 1, 2, 3: the launcher's guide pages, the returning user, and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstLaunchShowsTheGuidePagesAndItsLoginButtonOpensLogin() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.vp_guide)).getAdapter().getCount());
		// Opening login from the guide marks the first launch as done in the welcome preferences;
		// the read defaults to true if the flag was never written.
		App.openLogin();
		assertFalse(guide.getSharedPreferences(AppConfig.welcomePrefKey, Context.MODE_PRIVATE)
				.getBoolean(AppConfig.isFirstInKey, true));
	}

	@Test
	public void aReturningUserGoesToLoginWithoutASessionAndToTheMainScreenWithOne() throws Exception {
		App.openLogin();
		// With the flag set but no session, the guide goes straight to login; after a login it
		// goes to the main screen.
		GuidePageActivity again = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		App.next(again, LoginActivity.class);
		App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		GuidePageActivity later = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		App.next(later, MainActivity.class);
	}

	@Test
	public void studentLogsInAndSeesTheHomeWithTheClassExerciseTile() throws Exception {
		MainActivity main = App.loginAs(App.SECOND_STUDENT, App.STUDENT_PASSWORD);
		// Waits for the class-exercise tile to become visible before reading the subject title and
		// the count of unfinished class exercises.
		Backend.waitUntil(() -> main.findViewById(R.id.ll_class_exercise).getVisibility() == View.VISIBLE);
		assertEquals("会计基础", ((TextView) main.findViewById(R.id.tv_menu_title)).getText().toString());
		assertEquals("1个班级练习未完成", ((TextView) main.findViewById(R.id.tv_class_exercise)).getText().toString());
	}

	@Test
	public void loginErrorsShowTheAppsMessages() throws Exception {
		LoginActivity login = App.openLogin();
		// Empty fields and a malformed user name are asserted at once, so they are checked
		// locally; the wrong password and the unknown number need the server's answer and are
		// waited for.
		App.typeAndLogin(login, "", "abc123");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		App.typeAndLogin(login, App.STUDENT, "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		App.typeAndLogin(login, "student", "abc123");
		assertEquals("格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
		App.typeAndLogin(login, App.STUDENT, "wrong1");
		Backend.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		App.typeAndLogin(login, "13800000000", "abc123");
		Backend.waitUntil(() -> "登录名不存在，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}
}
