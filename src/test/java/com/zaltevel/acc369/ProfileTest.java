/*
 * Robolectric tests of the personal centre, run against a stub server that is started fresh before
 * each test and stopped after it. Each test logs in as the student through openPersonalCentre and
 * clicks views as a user would. Gallery, camera and crop replies are fed back through the
 * activity's shadow as activity results. Server round trips finish off the main thread, so the
 * tests wait on a visible outcome through Backend.waitUntil before asserting. Password screens are
 * chained by taking each next started activity with App.next.
 */
package com.zaltevel.acc369;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.MyApplication;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.setting.SettingActivity;
import com.zaltevel.accountant369.ui.setting.SettingModificationNickNameActivity;
import com.zaltevel.accountant369.ui.setting.SettingModificationPasswordActivity;
import com.zaltevel.accountant369.ui.setting.SettingPersonalCenterActivity;
import com.zaltevel.accountant369.ui.setting.SettingUpdatePasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 46, 47, 48: the personal centre (avatar, nickname, password). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private StubServer server;
	private SettingActivity setting;

	@Before
	public void setUp() throws Exception {
		// A new server for each test keeps avatar, nickname and password changes from one test out
		// of the others.
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Casts the found view to TextView, so the id must name a text view that exists in the
	 * activity's layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Login, side menu → settings → personal centre. */
	private SettingPersonalCenterActivity openPersonalCentre() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		main.findViewById(R.id.ll_menu_setting).performClick();
		// Stores the settings screen in the field as well as using it to reach the personal
		// centre.
		setting = App.next(main, SettingActivity.class);
		setting.findViewById(R.id.ll_user_center).performClick();
		return App.next(setting, SettingPersonalCenterActivity.class);
	}

	@Test
	public void aPictureFromTheGalleryIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
		SettingPersonalCenterActivity centre = openPersonalCentre();
		centre.findViewById(R.id.lt_head_portrait).performClick();
		// The head-portrait click opens a chooser dialog; this row picks the gallery branch, while
		// the other test takes the photograph row.
		ShadowDialog.getLatestDialog().findViewById(R.id.lt_existing_uploading).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Any content URI works here; the activity only passes it on, and the crop intent is later
		// checked to carry this same URI.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Delivering the pick result is what makes the activity start the crop request read just
		// below.
		shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		ShadowActivity.IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		assertEquals(150, crop.intent.getIntExtra("outputX", 0));
		// A 150 by 150 bitmap matches the outputX size asserted on the crop intent, as a real crop
		// result would.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(centre).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		UserManager user = UserManager.getInstance(centre);
		// Waits until the small avatar path has moved off its starting value, which shows the
		// upload reply has updated the stored user.
		Backend.waitUntil(() -> !"/10001_small.png".equals(user.getString(AppConfig.avatarSmallKey)));
		String small = user.getString(AppConfig.avatarSmallKey);
		// The stored path starts with a slash, so substring(1) drops it before joining;
		// "/a_small.png" becomes the head image directory plus "a_small.png".
		File saved = new File(AppConfig.userHeadImageDirPath + small.substring(1));
		byte[] served = get(user.getAvatarByType(AppConfig.avatarSmallKey));
		// The bytes the server hands back for the new avatar URL must equal the file written
		// locally.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), served);
		// Only the most recent broadcast is checked, so earlier broadcasts during login do not
		// matter.
		assertEquals(AppConfig.changeHeadKey, shadowOf(centre.getApplication()).getBroadcastIntents()
				.get(shadowOf(centre.getApplication()).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void aCameraPhotoIsCroppedToo() throws Exception {
		SettingPersonalCenterActivity centre = openPersonalCentre();
		centre.findViewById(R.id.lt_head_portrait).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lt_photograph_uploading).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A null reply intent is passed because the camera writes its photo to the EXTRA_OUTPUT
		// location instead of returning data.
		shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop must read the file the camera was told to write.
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
	}

	@Test
	public void theNewNicknameIsSavedAndShown() throws Exception {
		SettingPersonalCenterActivity centre = openPersonalCentre();
		centre.findViewById(R.id.lt_user_name).performClick();
		SettingModificationNickNameActivity nick = App.next(centre, SettingModificationNickNameActivity.class);
		((EditText) nick.findViewById(R.id.et_input)).setText("小会计同学");
		nick.findViewById(R.id.btn_confirm).performClick();
		// The nickname screen closes itself once the server confirms, so its finishing marks the
		// end of the request.
		Backend.waitUntil(nick::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The personal centre already shows the new name with no reload.
		assertEquals("小会计同学", text(centre, R.id.tv_username));

		// A newly built settings screen loads the user again and must show the saved nickname.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Backend.waitUntil(() -> "小会计同学".equals(text(again, R.id.tv_nickname)));
	}

	@Test
	public void theOldPasswordIsCheckedAndTheNewOneLogsIn() throws Exception {
		SettingPersonalCenterActivity centre = openPersonalCentre();
		centre.findViewById(R.id.lt_modification_password).performClick();
		SettingModificationPasswordActivity old = App.next(centre, SettingModificationPasswordActivity.class);
		((EditText) old.findViewById(R.id.et_input)).setText("wrong1");
		old.findViewById(R.id.btn_confirm).performClick();
		Backend.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong old password, no next screen has been started.
		assertEquals(null, shadowOf(old).peekNextStartedActivity());

		((EditText) old.findViewById(R.id.et_input)).setText(App.STUDENT_PASSWORD);
		old.findViewById(R.id.btn_confirm).performClick();
		Backend.waitUntil(() -> shadowOf(old).peekNextStartedActivity() != null);
		SettingUpdatePasswordActivity update = App.next(old, SettingUpdatePasswordActivity.class);
		((EditText) update.findViewById(R.id.et_user_name)).setText("new456");
		((EditText) update.findViewById(R.id.et_user_password)).setText("new457");
		// The mismatch toast is asserted with no wait, so the two entries are compared before any
		// request is sent.
		update.findViewById(R.id.bt_step_next).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) update.findViewById(R.id.et_user_password)).setText("new456");
		update.findViewById(R.id.bt_step_next).performClick();
		Backend.waitUntil(() -> shadowOf(update).peekNextStartedActivity() != null);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful change returns to the personal centre.
		App.next(update, SettingPersonalCenterActivity.class);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Logging in from a new login screen with the new password proves the server stored it.
		App.typeAndLogin(login, App.STUDENT, "new456");
		Backend.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		App.next(login, MainActivity.class);
	}

	private static byte[] get(String url) throws Exception {
		// Reads the whole response into memory in 8 KB chunks; the URL first goes through
		// MyApplication.rewriteUrl before it is opened.
		try (InputStream in = new URL(MyApplication.rewriteUrl(url)).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
