/*
 * Checks that the day/night switch in the student paper's menu recolours the paper's background.
 * It also checks that a settings screen built after the switch opens in the night colour, and that
 * a second tap brings both back to day. The expected colours are read from the app's own day and
 * night resources. The switch sits in a popup window, so it is looked up across every window root
 * rather than in the activity's views.
 */
package com.zaltevel.acc369;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;
import com.zaltevel.accountant369.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The paper menu's day/night switch recolours the paper and the other screens. */
@RunWith(RobolectricTestRunner.class)
public class DayNightTest {

	/**
	 * Started fresh by setUp and stopped by tearDown for each test.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads a plain colour background; any other kind of background throws ClassCastException and
	 * fails the test.
	 */
	private static int colorOf(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/** The paper menu's night switch (the popup is a window of its own). */
	private static View nightSwitch() {
		// WindowManagerGlobal lists the root view of each attached window, popups included; the
		// first shown match is returned, and null if the menu is closed.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View v = root.findViewById(R.id.main_myslipswitch);
			// isShown skips a switch whose window or parents are not visible.
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void theNightSwitchRecoloursThePaperAndTheSettingsAndSwitchesBack() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		int day = main.getResources().getColor(R.color.bg_color_main_skin_day);
		int night = main.getResources().getColor(R.color.bg_color_main_skin_night);
		main.findViewById(R.id.tv_free).performClick();
		StudentPaperActivity paper = App.next(main, StudentPaperActivity.class);
		ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_content);
		Backend.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		View content = paper.findViewById(R.id.rl_paper_content);
		assertEquals(day, colorOf(content));

		paper.findViewById(R.id.btn_hw_more).performClick();
		assertNotNull(nightSwitch());
		// The switch is looked up again on each tap rather than kept.
		nightSwitch().performClick();
		assertEquals(night, colorOf(content));
		// The settings screen is built after the switch, so its colour shows the night state
		// reaches screens opened later.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(night, colorOf(setting.findViewById(R.id.ll_setting)));

		nightSwitch().performClick();
		assertEquals(day, colorOf(content));
		// The settings screen, already open, is recoloured back to day, not only set when it is
		// created.
		assertEquals(day, colorOf(setting.findViewById(R.id.ll_setting)));
	}
}
