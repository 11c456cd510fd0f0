package com.zaltevel.acc369;

import android.os.Message;

import com.MyApplication;
import com.zaltevel.accountant369.ui.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import app.task.ModelInfoTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The JSON stream reader behind HttpJsonParser/ModelInfoTask. */
@RunWith(RobolectricTestRunner.class)
public class ModelInfoTaskTest {

	private final Backend.Recorder handler = new Backend.Recorder();

	private Message parse(String json) throws Exception {
		ModelInfoTask task = new ModelInfoTask(MyApplication.getInstance(), handler, new UserInfo(), 7);
		task.doParse("cache", null, new ByteArrayInputStream(json.getBytes("UTF-8")), null);
		Backend.waitUntil(() -> !handler.messages.isEmpty());
		return handler.messages.get(0);
	}

	@Test
	public void readsNestedFieldsListsAndArraysIntoTheModel() throws Exception {
		Message m = parse("{\"id\":\"1\",\"jsonrpc\":\"2.0\",\"result\":{\"sessionId\":\"s-1\",\"userId\":7,"
				+ "\"nickname\":\"小明\",\"unknown\":{\"x\":[1,2]},"
				+ "\"organs\":[{\"organId\":\"501\",\"roleIds\":[3,5],\"classList\":[{}]}]}}");
		assertEquals(R.id.doSuccess, m.what);
		assertEquals(7, m.arg1);
		UserInfo info = (UserInfo) m.obj;
		assertEquals("2.0", info.jsonrpc);
		assertEquals("s-1", info.result.sessionId);
		assertEquals(Long.valueOf(7), info.result.userId);
		assertEquals("小明", info.result.nickname);
		assertEquals("501", info.result.organs.get(0).organId);
		assertEquals(5, info.result.organs.get(0).roleIds[1]);
		assertEquals(1, info.result.organs.get(0).classList.size());
	}

	@Test
	public void anErrorReplyIsReportedAsDoErrorWithItsCode() throws Exception {
		Message m = parse("{\"id\":\"1\",\"jsonrpc\":\"2.0\",\"error\":{\"code\":\"111\",\"message\":\"会话失效\"}}");
		assertEquals(R.id.doError, m.what);
		UserInfo info = (UserInfo) m.obj;
		assertEquals("111", info.error.code);
		assertNull(info.result);
	}
}
