/*
 * Tests the student's main screen after login: the side menu's user name and subject switch, the
 * nickname change sent as a broadcast, and the start-up version check dialog. The stub server is
 * told which client versions to report before login, and whether the update is optional or forced
 * is read from which button row the dialog shows. The waits poll views or the server's call list,
 * since the screens fill only after the calls return.
 */
package com.zaltevel.acc369;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltevel.accountant369.ui.GuidePageActivity;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 12, 13, 63 and the start-up version check: the student's main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
	 * Reads the text of a TextView under root; a missing id gives a NullPointerException and a
	 * view of another type a ClassCastException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theSideMenuShowsTheUserAndSwitchesTheSubject() throws Exception {
		MainActivity main = App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		// client.reg is among the requests sent during login.
		assertTrue(server.calls().contains("client.reg"));
		Backend.waitUntil(() -> main.findViewById(R.id.ll_class_exercise).getVisibility() == View.VISIBLE);
		assertEquals("小会计", text(main.getWindow().getDecorView(), R.id.tv_menu_nickname));
		// The menu is opened and its second subject item is waited on until shown before it is
		// clicked.
		main.getSlidingMenu().toggle();
		Backend.waitUntil(() -> main.findViewById(R.id.ll_menu_second).isShown());
		main.findViewById(R.id.ll_menu_second).performClick();
		Backend.waitUntil(() -> !main.findViewById(R.id.ll_menu_second).isShown());
		assertEquals("财经法规与会计职业道德", text(main.getWindow().getDecorView(), R.id.tv_menu_title));
		// The home page is loaded once at login and once more after the subject switch, hence two
		// calls.
		Backend.waitUntil(() -> java.util.Collections.frequency(server.calls(), "proxy.exam.exercises.home.page.load") == 2);

		// The main screen takes the new nickname from this broadcast, keyed by AppConfig's action
		// and extra.
		main.sendBroadcast(new Intent(AppConfig.changeNickNameKey).putExtra(AppConfig.nickNameKey, "小会计同学"));
		Backend.waitUntil(() -> "小会计同学".equals(text(main.getWindow().getDecorView(), R.id.tv_menu_nickname)));
	}

	@Test
	public void anOptionalUpdateOffersTwoButtonsAndAForcedOneOnlyOne() throws Exception {
		// The stub reports these two versions; with different values the update is optional, and
		// the second call below gives equal values for a forced one.
		server.setClientVersion("AND2.3.0", "AND2.0.0");
		App.loginAs(App.STUDENT, App.STUDENT_PASSWORD);
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll_two_button) != null);
		Dialog optional = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, optional.findViewById(R.id.ll_two_button).getVisibility());
		assertEquals(View.GONE, optional.findViewById(R.id.ll_one_button).getVisibility());

		server.setClientVersion("AND2.3.0", "AND2.3.0");
		// Starting again from the guide page runs the start-up check on a fresh main screen.
		App.next(Robolectric.buildActivity(GuidePageActivity.class).setup().get(), MainActivity.class);
		// The new dialog must differ from the first, so the optional one still on record cannot
		// satisfy the wait.
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != optional
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll_one_button) != null);
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_one_button).getVisibility());
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_two_button).getVisibility());
	}
}
