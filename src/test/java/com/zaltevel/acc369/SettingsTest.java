/*
 * Robolectric tests of the settings hub and the screens it opens: about us, rating, logout, school
 * list, feedback and version check with update download. Each test starts a fresh stub server,
 * logs in as the student and waits for the hub to fill in before acting. Results are checked
 * through view text, toasts, dialogs, started activities and services, and the server's recorded
 * calls. The update test goes on to build the started download service by hand and follows it
 * through to the installer intent.
 */
package com.zaltevel.acc369;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.login.SettingVerifyAccSchActivity;
import com.zaltevel.accountant369.ui.setting.SchoolListActivity;
import com.zaltevel.accountant369.ui.setting.SettingAboutUsActivity;
import com.zaltevel.accountant369.ui.setting.SettingActivity;
import com.zaltevel.accountant369.ui.setting.SettingFeedBackActivity;
import com.zaltevel.accountant369.ui.setting.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 45, 49, 50, 51, 52: the settings hub and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private StubServer server;
	/**
	 * Kept so the logout test can check that the main screen is finished too.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes a View rather than an activity so that dialog windows and adapter-built rows can be
	 * read the same way.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The student logs in and taps the side menu's settings row; the hub has loaded the user. */
	private SettingActivity openSettings() throws Exception {
		main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		main.findViewById(R.id.ll_menu_setting).performClick();
		SettingActivity setting = App.next(main, SettingActivity.class);
		// the version shows once the user's data (with the organs "my schools" needs) has arrived
		Backend.waitUntil(() -> text(setting.getWindow().getDecorView(), R.id.tv_version).length() > 0);
		// Callers get the hub only after the user data has arrived, so nickname and school
		// assertions need no further waiting.
		return setting;
	}

	@Test
	public void theHubShowsTheUserTheAvatarAndTheVersionAndOpensAboutUs() throws Exception {
		SettingActivity setting = openSettings();
		assertEquals("小会计", text(setting.getWindow().getDecorView(), R.id.tv_nickname));
		// With the stub's default data, the shown version is the one the client reports.
		assertEquals("AND2.2.2", text(setting.getWindow().getDecorView(), R.id.tv_version));
		ImageView head = (ImageView) setting.findViewById(R.id.iv_head);
		// The avatar loads asynchronously; a 150-pixel-wide bitmap marks the downloaded image as
		// opposed to a placeholder.
		Backend.waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 150);
		setting.findViewById(R.id.ll_about).performClick();
		SettingAboutUsActivity about = App.next(setting, SettingAboutUsActivity.class);
		assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.tv_menu_title));
	}

	@Test
	public void rateWithNoStoreAppLeavesTheHubOpen() throws Exception {
		SettingActivity setting = openSettings();
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent
		// nothing resolves, so this covers how the hub handles that failure.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing opens market:// links
		setting.findViewById(R.id.ll_score).performClick();
		assertFalse(setting.isFinishing());
	}

	@Test
	public void logOutAsksFirstThenClearsTheSessionAndOpensLogin() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.btn_logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否要退出登录？", text(dialog.getWindow().getDecorView(), R.id.tv_content));
		// The right button confirms; the session is cleared only after this click.
		dialog.findViewById(R.id.btn_right).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		// Logout leaves the stored token as an empty string, not null.
		assertEquals("", UserManager.getInstance(setting).getToken());
		assertTrue(main.isFinishing());
	}

	@Test
	public void mySchoolsListsTheSchoolWithItsClassesAndOffersVerification() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.ll_school).performClick();
		SchoolListActivity schools = App.next(setting, SchoolListActivity.class);
		ExpandableListView list = (ExpandableListView) schools.findViewById(R.id.elv_list);
		// The student belongs to exactly one school in the stub data.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// Passing null as the convertView makes the adapter build a fresh row to read from.
		assertEquals("第一中学", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.tv_school_name));
		assertEquals("会计一班",
				text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), R.id.tv_class_name));
		schools.findViewById(R.id.bt_add_school).performClick();
		App.next(schools, SettingVerifyAccSchActivity.class);
	}

	@Test
	public void feedbackIsSentAndThankedAndEmptyFeedbackIsRefused() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.ll_feedback).performClick();
		SettingFeedBackActivity feedback = App.next(setting, SettingFeedBackActivity.class);
		// An empty entry is refused locally; the toast is asserted at once, with no server wait.
		feedback.findViewById(R.id.bt_confirm).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.et_feedback_describe)).setText("希望增加夜间提醒");
		feedback.findViewById(R.id.bt_confirm).performClick();
		// Both the cleared field and the thank-you dialog must appear, because the field may be
		// cleared before the dialog shows.
		Backend.waitUntil(() -> text(feedback.getWindow().getDecorView(), R.id.et_feedback_describe).isEmpty()
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.lt_agree).performClick();
		assertTrue(feedback.isFinishing());
		// The server's call log proves the feedback request was really sent.
		assertTrue(server.calls().contains("feedback.add"));
	}

	@Test
	public void theLatestVersionIsSaidSo() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.ll_check_version).performClick();
		// The stub's default version data makes the client already current.
		Backend.waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		SettingActivity setting = openSettings();
		// Raises the server's reported latest version above the shown AND2.2.2 so that an update
		// is offered.
		server.setClientVersion("AND2.3.0", "AND2.0.0");
		setting.findViewById(R.id.ll_check_version).performClick();
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll_right) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_right).performClick();
		Intent start = shadowOf(setting).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

		// Robolectric records the service start but does not run the service, so it is built and
		// started by hand with flags 0 and start id 1.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		Backend.waitUntil(() -> shadowOf(service).peekNextStartedActivity() != null);
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8);
		// The downloaded file is the stub's fake package, whose text begins with the name and the
		// offered version.
		assertTrue(apk.startsWith("acc369 AND2.3.0"));
	}
}
