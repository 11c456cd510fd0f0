/*
 * Reacts, on the handler's looper thread, to the outcome of an avatar upload. GetNameFail carries
 * the parsed server reply and runs its own error processing, while doSuccess announces the new
 * avatar by broadcast; AvatarUploadCallback posts both codes.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.GetHeadPictureNameInfo;

/*package*/ class AvatarHandler extends Handler {
    final SettingPersonalCenterActivity activity;

    /*package*/ AvatarHandler(SettingPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.GetNameFail:
                GetHeadPictureNameInfo info = (GetHeadPictureNameInfo) msg.obj;

                info.processErrorCode(activity);
                break;
            case R.id.doSuccess:
                Intent intent = new Intent();
                // The upload callback sets the picture name only when the server returned an
                // avatar, so the extra may be absent and receivers must allow for that.
                if (activity.headPictureName != null) {
                    intent.putExtra(AppConfig.headPicNameKey, activity.headPictureName);
                }

                intent.setAction(AppConfig.changeHeadKey);
                activity.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }
}
