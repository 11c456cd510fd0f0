package com.zaltevel.acc369;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the backend stand-in on a free loopback port, and waiting for its replies on the main looper. */
public final class Backend {

	private Backend() {
	}

	/**
	 * Starts the stand-in and points the app at it (the acc369.server setting). Robolectric gives each
	 * test a new application but keeps static fields, so the app's singletons that hold the old
	 * application's context (and its stored user) are dropped first.
	 */
	public static StubServer start() throws Exception {
		for (Class<?> c : new Class<?>[] {UserManager.class, DataManager.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		StubServer server = StubServer.start(0);
		System.setProperty("acc369.server", server.url());
		return server;
	}

	/** Runs the main looper until the condition holds (Volley delivers replies there), at most 30 s. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for the app");
	}

	/** A Handler that records the messages the app's tasks send it. */
	public static class Recorder extends Handler {
		public final List<Message> messages = new ArrayList<Message>();

		public Recorder() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}

		public Message last(int what) {
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (messages.get(i).what == what) {
					return messages.get(i);
				}
			}
			return null;
		}
	}
}
