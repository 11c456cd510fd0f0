/*
 * Drives the setting screen from its background requests. doGetting shows a loading dialog, and
 * doSuccess stores the fetched UserInfo on the activity and displays it. doError and BadOnline
 * dismiss the dialog and report the problem, and doLoadImage loads the head image as
 * ImageLoadHandler does. Codes with no case are ignored.
 */
package com.zaltevel.accountant369.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

/*package*/ class SettingHandler extends Handler {
    final SettingActivity activity;

    /*package*/ SettingHandler(SettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doError:
                DialogUtils.dismissProgressDialog();

                // doError must carry an ErrorInfo as its object.
                ErrorInfo errorInfo = (ErrorInfo) msg.obj;

                errorInfo.processErrorCode(activity);
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();

                UserInfo userInfo = (UserInfo) msg.obj;
                activity.userInfo = userInfo;
                activity.showUserInfo();

                // Logs the stored user id under the gu tag.
                LogUtil.info("gu", UserManager.getInstance(activity).getUserId() + "");
                break;
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(activity, R.string.loading);
                break;
            case R.id.BadOnline:
                DialogUtils.dismissProgressDialog();
                // BadOnline only shows the network retry toast; nothing is re-sent here.
                DialogUtils.showToast(activity, activity.getResources().getString(R.string.Bad_network_retrying_to));
                break;
            case R.id.doLoadImage:
                Log.v("SettingActivity", " receive doLoadImage message...");
                activity.loadHeadImage();
                break;
        }
    }
}
