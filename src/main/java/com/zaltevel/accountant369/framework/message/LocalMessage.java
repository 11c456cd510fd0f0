/*
 * Carries a what code and a payload to a MessageHandler; send gives false when no target was set.
 */
package com.zaltevel.accountant369.framework.message;

/**
 * 本地消息 (类似 android.os.Message)。
 */
public class LocalMessage {

	public int what;
	public Object obj;
	MessageHandler target;

	public void setTarget(MessageHandler target) {
		this.target = target;
	}

	/** 发给目标处理者 */
	public boolean send() {
		return target != null && target.sendMessage(this);
	}
}
