/*
 * Background task that calls the Alipay SDK's blocking pay with the order string. It posts the
 * returned result text as a what=1 message to the manager's internal handler, so parsing and UI
 * work happen on that handler's thread.
 */
package pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final AlipayManager outer;
    final Activity activity;
    final String orderInfo;

    PayRunnable(AlipayManager manager, Activity activity, String orderInfo) {
        outer = manager;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }


    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        outer.handler.sendMessage(msg);
    }
}
