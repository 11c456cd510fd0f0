package com.zaltevel.acc369;

import android.os.Message;

import com.MyApplication;
import com.zaltevel.accountant369.framework.accutils.PasswordEncryptor;
import com.zaltevel.accountant369.ui.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.AuthApi;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** auth.login through AuthApi, VolleyNetwork and ModelInfoTask against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {

	private StubServer server;
	private final Backend.Recorder handler = new Backend.Recorder();

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Message login(String user, String password) throws Exception {
		String salt = "417";
		String salted = PasswordEncryptor.encrypt(PasswordEncryptor.encrypt(password).toString().trim() + salt).toString().trim();
		AuthApi.getInstance().login(MyApplication.getInstance(), handler, user, salted, salt);
		Backend.waitUntil(() -> handler.last(R.id.doSuccess) != null || handler.last(R.id.doError) != null);
		assertNotNull("the task first reports that it is getting data", handler.last(R.id.doGetting));
		return handler.last(R.id.doSuccess) != null ? handler.last(R.id.doSuccess) : handler.last(R.id.doError);
	}

	@Test
	public void rightPasswordGivesDoSuccessWithASession() throws Exception {
		Message m = login("13800138001", "abc123");
		assertEquals(R.id.doSuccess, m.what);
		UserInfo info = (UserInfo) m.obj;
		assertTrue(info.checkResult());
		assertFalse(info.result.sessionId.isEmpty());
		assertEquals(Long.valueOf(10001), info.result.userId);
		assertEquals("501", info.result.organs.get(0).organId);
	}

	@Test
	public void wrongPasswordGivesDoErrorWithTheServersError() throws Exception {
		Message m = login("student@acc369.test", "abc124");
		assertEquals(R.id.doError, m.what);
		UserInfo info = (UserInfo) m.obj;
		assertFalse(info.checkResult());
		assertEquals("2218", info.error.code);
	}

	@Test
	public void unknownLoginNameGivesItsOwnErrorCode() throws Exception {
		Message m = login("13800000000", "abc123");
		assertEquals(R.id.doError, m.what);
		assertEquals("2212", ((UserInfo) m.obj).error.code);
	}
}
