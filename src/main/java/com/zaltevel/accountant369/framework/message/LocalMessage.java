package com.zaltevel.accountant369.framework.message;

/**
 * 本地消息 (类似 android.os.Message)。
 */
public class LocalMessage {

	public int what;
	public int arg1;
	public int arg2;
	public Object obj;
	MessageHandler target;

	public void setTarget(MessageHandler target) {
		this.target = target;
	}

	public MessageHandler getTarget() {
		return target;
	}

	/** 发给目标处理者 */
	public boolean send() {
		return target != null && target.sendMessage(this);
	}
}
