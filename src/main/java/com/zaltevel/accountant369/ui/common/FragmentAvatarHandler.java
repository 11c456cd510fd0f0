/*
 * Handles the download thread's doSuccess message by reading the file named by the fragment's
 * current avatarFileName and showing it. Other message codes are ignored, and a file that fails to
 * decode leaves the image as it was.
 */
package com.zaltevel.accountant369.ui.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;

class FragmentAvatarHandler extends Handler {
	final BaseSlidingMenuFragment fragment;

	FragmentAvatarHandler(BaseSlidingMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			Bitmap bm = StringUtils.loadBitmap(AppConfig.userHeadImageDirPath
					+ fragment.avatarFileName, fragment.getActivity());
			if (bm != null) {
				fragment.avatarView.setImageBitmap(bm);
			}
			break;
		}
	}
}
