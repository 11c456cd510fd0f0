package com.zaltevel.accountant369.open.umeng;

import android.app.Activity;
import android.content.Intent;

/**
 * Share wrapper. The Umeng share SDK is not part of this build: sharing hands the text to the
 * system share chooser (ACTION_SEND) and reports no result of its own.
 */
public class ShareManager {

	/** Text of a class invitation carrying the invite code. */
	public static String buildInviteText(String inviteCode) {
		return "班级邀请码：" + inviteCode + "。下载会计369，注册后输入邀请码即可加入班级。";
	}

	/** Title of a class invitation. */
	public static String buildJoinClassText(String className) {
		return "邀请你加入班级“" + className + "”";
	}

	/** Opens the system share chooser with title and text; iconResId is the app's logo (the chooser shows its own). */
	public void shareToAll(Activity activity, String text, String title, int iconResId) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, title));
	}

	/** The chooser returns nothing to handle. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
