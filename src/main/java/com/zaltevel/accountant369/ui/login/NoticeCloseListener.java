/*
 * Closes NoticeActivity by finishing it when clicked; the clicked view is ignored.
 */
package com.zaltevel.accountant369.ui.login;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
	final NoticeActivity noticeActivity;

	NoticeCloseListener(NoticeActivity noticeActivity) {
		this.noticeActivity = noticeActivity;
	}

	@Override
	public void onClick(View v) {
		noticeActivity.finish();
	}
}
