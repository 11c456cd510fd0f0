/*
 * Broadcast receiver that keeps the slide menu in step with profile changes. A head-change
 * broadcast records the new file name on the fragment and shows the decoded image. A
 * nickname-change broadcast updates the shown name.
 */
package com.zaltevel.accountant369.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;

class SlideMenuReceiver extends BroadcastReceiver {
    final MainSlideMenuFragment fragment;

    SlideMenuReceiver(MainSlideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        LogUtil.debug(MainSlideMenuFragment.TAG, action);
        // getAction is null for an intent with no action; calling equals here needs a non-null
        // action.
        if (action.equals(AppConfig.changeHeadKey)) {
            // The name is stored before decoding, so SlideMenuHandler later uses the new file name
            // even if this decode fails.
            fragment.headPicName = data.getStringExtra(AppConfig.headPicNameKey);
            Bitmap bm = BitmapFactory.decodeFile(AppConfig.userHeadImageDirPath + fragment.headPicName);
            // A file that cannot be decoded leaves the current avatar on screen.
            if (bm != null) {
                fragment.avatarView.setImageBitmap(bm);
            }
        } else if (action.equals(AppConfig.changeNickNameKey)) {
            String nickname = data.getStringExtra(AppConfig.nickNameKey);
            // A missing nickname extra leaves the shown name as it was.
            if (nickname != null) {
                fragment.nickNameView.setText(nickname);
            }
        }
    }

}
