/*
 * Routes the outcome of an Alipay order request on the settlement screen. An error payload is
 * reported through ErrorInfo with a fixed request-error text, and a successful PayInfo payload
 * starts the Alipay payment itself.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import pay.AlipayManager;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.PayInfo;

/**
 * 支付宝支付结果
 */
class AlipayResultHandler extends Handler {
    
    final SettlementActivity activity;
    
    AlipayResultHandler(SettlementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Error payloads are ErrorInfo objects, and the localized request-error string is
            // passed in as the message to show.
            case R.id.doError:
                Resources resources = activity.getResources();
                String msgError = resources.getString(R.string.alipay_request_error);
                ((ErrorInfo)msg.obj).processErrorCode(activity, msgError);
                break;
            case R.id.doSuccess:
                PayInfo info = (PayInfo)msg.obj;
                // The payment outcome goes to the activity's couponHandler, not back to this
                // handler.
                AlipayManager payManager = new AlipayManager(activity, activity.couponHandler);
                payManager.pay(info.result);
                break;
        }
        super.handleMessage(msg);
    }
    
}
