// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served). It never pays:
// every call answers "not paid" (resultStatus 6001, the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
