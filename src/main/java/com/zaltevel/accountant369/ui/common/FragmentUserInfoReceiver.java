/*
 * Keeps the fragment's header in step with profile-change broadcasts. A head-image change records
 * the new file name in the shared avatarFileName and decodes that file from the avatar directory.
 * A nickname change sets the text only when the extra is present. A bitmap that fails to decode,
 * or a missing nickname extra, leaves the view unchanged.
 */
package com.zaltevel.accountant369.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;

class FragmentUserInfoReceiver extends BroadcastReceiver {
	final BaseSlidingMenuFragment fragment;

	FragmentUserInfoReceiver(BaseSlidingMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.debug(BaseSlidingMenuFragment.logTag, action);
		if (action.equals(AppConfig.changeHeadKey)) {
			fragment.avatarFileName = intent
					.getStringExtra(AppConfig.headPicNameKey);
			Bitmap bitmap = BitmapFactory
					.decodeFile(AppConfig.userHeadImageDirPath
							+ fragment.avatarFileName);
			if (bitmap != null) {
				fragment.avatarView.setImageBitmap(bitmap);
			}
		} else if (action.equals(AppConfig.changeNickNameKey)) {
			String newNickName = intent
					.getStringExtra(AppConfig.nickNameKey);
			if (newNickName != null) {
				fragment.nicknameView.setText(newNickName);
			}
		}
	}

}
