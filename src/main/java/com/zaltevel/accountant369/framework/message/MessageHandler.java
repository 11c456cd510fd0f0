/*
 * Queues LocalMessages on the MessageLooper of the thread that constructs it, and that thread's
 * loop later calls handleMessage for each one. The constructor throws if that thread has no looper
 * yet. hasMessages and removeMessages match by handler identity plus what, so they only touch this
 * handler's messages.
 */
package com.zaltevel.accountant369.framework.message;

/**
 * 消息处理者 (类似 android.os.Handler), 绑定到创建它的线程的 MessageLooper。
 */
public class MessageHandler {

	private final MessageLooper mLooper;

	public MessageHandler() {
		mLooper = MessageLooper.getInstance();
		if (mLooper == null) {
			throw new IllegalStateException("MessageLooper.prepare() not called on this thread");
		}
	}

	/** 子类处理消息 */
	public void handleMessage(LocalMessage msg) {
	}

	public LocalMessage obtainMessage() {
		LocalMessage msg = new LocalMessage();
		msg.target = this;
		return msg;
	}

	public LocalMessage obtainMessage(int what) {
		LocalMessage msg = obtainMessage();
		msg.what = what;
		return msg;
	}

	public boolean sendMessage(LocalMessage msg) {
		msg.target = this;
		return mLooper.enqueue(msg);
	}

	public boolean hasMessages(int what) {
		return mLooper.has(this, what);
	}

	public void removeMessages(int what) {
		mLooper.remove(this, what);
	}
}
