package com.zaltevel.acc369;

import android.widget.ListView;

import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

/** Job 55: the teacher's home lists the classes of the chosen organisation. */
@RunWith(RobolectricTestRunner.class)
public class AreaITeacherHomeTest {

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
	public void teacherHomeListsTheClasses() throws Exception {
		MainActivity main = App.loginAs(App.TEACHER, App.TEACHER_PASSWORD);
		ListView list = ((BasePullToRefreshListView) main.findViewById(R.id.pull_listview)).getRefreshableView();
		Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		assertEquals(2, list.getAdapter().getCount());
	}
}
