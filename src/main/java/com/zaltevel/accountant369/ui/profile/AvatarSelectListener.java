/*
 * Passes the avatar dialog's choice to AvatarHelper: index 0 opens the camera, and every other
 * index opens the gallery.
 */
package com.zaltevel.accountant369.ui.profile;

import android.content.DialogInterface;

import com.zaltevel.accountant369.framework.accutils.AvatarHelper;

/**
 * 修改头像: 0 拍照上传 (camera), 1 本地上传 (gallery); the picture comes back to onActivityResult.
 */
class AvatarSelectListener implements DialogInterface.OnClickListener {

    final PersonalSettingActivity activity;

    AvatarSelectListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            AvatarHelper.pickFromCamera(activity);
        } else {
            AvatarHelper.pickFromGallery(activity);
        }
    }
}
