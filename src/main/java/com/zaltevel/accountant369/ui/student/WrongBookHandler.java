/*
 * Turns the status messages of WrongBookActivity's requests into UI feedback. Most cases dismiss
 * the loading dialog and show a toast, doGetting shows the loading dialog, and doSuccess installs
 * the loaded list. The whole switch sits in a try block, so an exception in any case is printed
 * and swallowed instead of crashing the main thread.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;

class WrongBookHandler
        extends Handler {
    final WrongBookActivity activity;

    WrongBookHandler(WrongBookActivity wrongbookactivity) {
        activity = wrongbookactivity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            switch (message.what) {
                default:
                    break;

                case R.id.NotSelectSubjectId:
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showToastRes(activity, R.string.SelectSubject);
                    break;

                case R.id.StateChangeSuccess:
                    DialogUtils.dismissLoadingDialog();
                    // The success toast appears only when the message carries no object.
                    if (message.obj == null) {
                        DialogUtils.showToastRes(activity, R.string.modification_pwd_success);
                    }
                    break;

                case R.id.StateChangeError:
                    DialogUtils.dismissLoadingDialog();
                    String state = (String) message.obj;
                    DialogUtils.showToast(activity, state);
                    break;

                case R.id.StateAcquireError:
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showToastRes(activity, R.string.StateAcquireError);
                    break;

                case R.id.clearWrong:
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showToast(activity, "成功清空");
                    break;

                case R.id.doGetting:
                    Log.e("test handler", "get info");
                    DialogUtils.showLoadingDialog(activity, R.string.loading);
                    break;
                case R.id.doError:
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showToast(activity, "没有题目");
                    break;
                case R.id.doSuccess:
                    DialogUtils.dismissLoadingDialog();
                    ErrorHomepageInfo homepageInfo;
                    // The list is filtered in place first, then copied into errorList, replacing
                    // its previous contents. If the cast or the list access throws, the error is
                    // printed and the rest of this step is skipped.
                    try {
                        homepageInfo = (ErrorHomepageInfo) message.obj;
                        activity.filterItems(homepageInfo.result.list);
                        activity.errorList.clear();
                        activity.errorList.addAll(homepageInfo.result.list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when the payload could not be read, so the adapter is redrawn
                    // either way.
                    activity.showPopup();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
