package com.zaltevel.acc369;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zaltevel.accountant369.ui.GuidePageActivity;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.login.LoginActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test support: walks the app from its launcher the way a user does. */
public final class App {

	public static final String STUDENT = "13800138001", STUDENT_PASSWORD = "abc123";
	/** 小华, of the same class: the seed holds her handed-in class exercise 7002; she has bought nothing. */
	public static final String SECOND_STUDENT = "13800138003";
	public static final String TEACHER = "teacher@acc369.test", TEACHER_PASSWORD = "teach123";

	private App() {
	}

	/** The screen that `from` started, built with the intent the app itself made. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The launcher, then login: through the guide's login button on the first launch. */
	public static LoginActivity openLogin() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		if (guide.findViewById(R.id.btn_guide_login) != null) {
			guide.findViewById(R.id.btn_guide_login).performClick();
		}
		return next(guide, LoginActivity.class);
	}

	/** Types the login name and password and taps login; waits until the reply was handled. */
	public static void typeAndLogin(final LoginActivity login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		EditText passwordInput = (EditText) login.findViewById(R.id.et_password);
		passwordInput.requestFocus();
		shadowOf(login).setCurrentFocus(passwordInput);
		passwordInput.setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** From the first launch to the main screen, logged in. */
	public static MainActivity loginAs(String user, String password) throws Exception {
		final LoginActivity login = openLogin();
		typeAndLogin(login, user, password);
		Backend.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}
}
