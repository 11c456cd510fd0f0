/*
 * Handles the messages of the coupon payment request for the code page. Any doSuccess message
 * counts as paid without msg.obj being read: a toast, then RESULT_OK for the caller of
 * startActivityForResult, then finish. Errors close the loading dialog and pass to ErrorInfo.
 */
package com.zaltevel.accountant369.ui.shop;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/**
 * Reply to paying the order with a coupon: on success the page closes with RESULT_OK.
 */
class CouponHandler extends Handler {

    final CodeActivity activity;

    CouponHandler(CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doGetting:
                DialogUtils.showLoadingDialog(activity, R.string.loading);
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();
                DialogUtils.showToast(activity, "支付成功");
                // setResult must come before finish, or the result would not reach the calling
                // activity.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
