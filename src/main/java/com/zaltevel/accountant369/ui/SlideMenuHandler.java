/*
 * Handler created on the constructing thread's Looper that, on doSuccess, shows the user's avatar
 * in the slide menu. It reads the head image file named by the fragment's headPicName, which
 * SlideMenuReceiver can change, and falls back to an encoded image stored in UserManager.
 */
package com.zaltevel.accountant369.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;

class SlideMenuHandler extends Handler {
    final MainSlideMenuFragment fragment;
    SlideMenuHandler(MainSlideMenuFragment mainSlideMenuFragment) {
        this.fragment = mainSlideMenuFragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case R.id.doSuccess:

            // The file path is the head image folder plus headPicName. If no bitmap comes back,
            // the branch below decodes the string saved under avatarMiddleKey.
            Bitmap headBitmap = StringUtils.loadBitmap(AppConfig.userHeadImageDirPath + fragment.headPicName, fragment.getActivity());
            if (headBitmap != null) {
                // 加载用户头像
                fragment.avatarView.setImageBitmap(headBitmap);
            } else {
                UserManager myUserManager = UserManager.getInstance(fragment.getActivity());

                String BitmapString = myUserManager.getString(AppConfig.avatarMiddleKey);

                // If the stored string also gives no bitmap, the avatar is set to null, which
                // clears the image.
                Bitmap bitmap = StringUtils.stringToBitmap(BitmapString);
                // 加载用户头像
                fragment.avatarView.setImageBitmap(bitmap);
            }
            break;
        }
    }
}
