/*
 * Receives the QQ login result used to bind an account. A completed response must be a JSONObject
 * with an openid, which is stored on the activity and in UserManager before the QQ row is
 * refreshed. Any failure there, or a login error, shows the same toast, and cancelling does
 * nothing.
 */
package com.zaltevel.accountant369.ui.profile;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;

import org.json.JSONObject;

/**
 * QQ sign-in for binding: the QQ open id is kept as the bound QQ and the row is refreshed.
 */
class QqAuthListener implements IUiListener {

    final PersonalSettingActivity activity;

    QqAuthListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        try {
            String openId = ((JSONObject) response).getString("openid");
            activity.qqId = openId;
            UserManager.getInstance(activity).setQqId(openId);
            activity.updateQqState();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, "QQ绑定失败");
        }
    }

    @Override
    public void onError(UiError error) {
        DialogUtils.showToast(activity, "QQ绑定失败");
    }

    @Override
    public void onCancel() {
    }
}
