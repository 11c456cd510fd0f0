/*
 * Receives the result of an avatar upload and parses the JSON reply with Gson. When the server
 * reports success it records the avatar for the user, saves the picked bitmap under the server's
 * file name and shows it. It then posts doSuccess or GetNameFail to the activity's handler, so the
 * follow-up work runs as a queued message. The bitmap given at construction is the one saved and
 * displayed.
 */
package com.zaltevel.accountant369.ui.setting;

import android.graphics.Bitmap;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GetHeadPictureNameInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/*package*/ class AvatarUploadCallback extends AjaxCallBack<Object> {
    final SettingPersonalCenterActivity activity;
    final Bitmap bitmap;

    /*package*/ AvatarUploadCallback(SettingPersonalCenterActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onLoading(long count, long current) {
        LogUtil.debug(SettingPersonalCenterActivity.TAG, current + "/" + count);
    }

    @Override
    public void onSuccess(Object value) {
        GetHeadPictureNameInfo msgInfo = null;
        // Date fields in the reply are parsed with this pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        if (value != null) {
            try {
                msgInfo = gson.fromJson(value.toString(), GetHeadPictureNameInfo.class);
                LogUtil.debug(SettingPersonalCenterActivity.TAG, "return message = " + value);
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
                // A malformed reply becomes an empty info whose result is null, so it falls to the
                // failure branch below and the handler still reports an error.
                msgInfo = gson.fromJson("{}", GetHeadPictureNameInfo.class);
            }
        }

        // A null value leaves msgInfo null, in which case no message is sent at all.
        if (msgInfo != null) {
            if (msgInfo.result != null && msgInfo.result.state) {
                UserInfo.Avatar avatar = msgInfo.result.avatar;

                // setAvatar is called even when the reply carries no avatar, passing null.
                UserManager.getInstance(activity).setAvatar(avatar);

                if (avatar != null) {
                    activity.headPictureName = AspireUtils.getFileName(avatar.avatarMap.small);
                    activity.saveHeadBitmap(bitmap, activity.headPictureName);

                    // The old head.jpg in the head image folder is removed once the new picture is
                    // saved under its server name.
                    File headImageFile = new File(AppConfig.userHeadImageDirPath + "head.jpg");
                    if (headImageFile.exists()) {
                        headImageFile.delete();
                    }
                }

                activity.headImage.setImageBitmap(bitmap);

                Message message0 = new Message();
                message0.what = R.id.doSuccess;
                activity.handler.sendMessage(message0);
            } else {
                Message message1 = new Message();
                message1.what = R.id.GetNameFail;
                message1.obj = msgInfo;

                activity.handler.sendMessage(message1);
            }
        }

        super.onSuccess(value);
    }
}
