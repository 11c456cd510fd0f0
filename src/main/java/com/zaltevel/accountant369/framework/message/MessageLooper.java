/*
 * Gives each thread one blocking queue. prepare stores a looper in a ThreadLocal, handlers enqueue
 * into it from any thread, and loop on the owning thread takes each message and calls its target's
 * handleMessage. quit sets a flag and pushes the QUIT sentinel so a blocked take wakes up.
 */
package com.zaltevel.accountant369.framework.message;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 工作线程上的消息循环 (类似 android.os.Looper): prepare() 为当前线程建立循环, loop() 依次分发
 * LocalMessage 直到 quit()。
 */
public class MessageLooper {

	private static final ThreadLocal<MessageLooper> sLooper = new ThreadLocal<MessageLooper>();

	/**
	 * The sentinel is compared by identity and has no target, so it never reaches a handler.
	 */
	private static final LocalMessage QUIT = new LocalMessage();

	final LinkedBlockingQueue<LocalMessage> queue = new LinkedBlockingQueue<LocalMessage>();
	private volatile boolean quitting = false;

	private MessageLooper() {
	}

	public static void prepare() {
		if (sLooper.get() == null) {
			sLooper.set(new MessageLooper());
		}
	}

	public static MessageLooper getInstance() {
		return sLooper.get();
	}

	/** 分发当前线程的消息, 直到 quit() */
	public static void loop() {
		MessageLooper looper = getInstance();
		if (looper == null) {
			throw new IllegalStateException("MessageLooper.prepare() not called on this thread");
		}
		try {
			// The flag is checked after each message, so once quit is called, messages still
			// queued behind the current one are not dispatched; the finally block discards them.
			while (!looper.quitting) {
				LocalMessage msg = looper.queue.take();
				if (msg == QUIT) {
					break;
				}
				if (msg.target != null) {
					msg.target.handleMessage(msg);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			// Clearing the queue and removing the ThreadLocal lets prepare build a new looper on
			// this thread later.
			looper.queue.clear();
			sLooper.remove();
		}
	}

	public void quit() {
		quitting = true;
		queue.offer(QUIT);
	}

	boolean enqueue(LocalMessage msg) {
		if (quitting) {
			return false;
		}
		return queue.offer(msg);
	}

	boolean has(MessageHandler handler, int what) {
		for (LocalMessage m : queue) {
			if (m.target == handler && m.what == what) {
				return true;
			}
		}
		return false;
	}

	void remove(MessageHandler handler, int what) {
		for (Iterator<LocalMessage> it = queue.iterator(); it.hasNext();) {
			LocalMessage m = it.next();
			if (m.target == handler && m.what == what) {
				it.remove();
			}
		}
	}
}
