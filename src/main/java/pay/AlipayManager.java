/*
 * Runs one Alipay payment off the main thread and reports the outcome to the caller's Handler. pay
 * starts a thread running PayRunnable, which posts the raw result to the internal PayHandler. That
 * handler shows a toast and calls notifyResult, which 300 ms later sends callbackHandler a what=1
 * message carrying a Boolean.
 */
package pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * 支付宝统一管理类，简单起见，不做单例，保证每一次支付都是独立的对象
 */
public class AlipayManager {
    Context context;
    /**
     * 用占上层回调的handler
     */
    Handler callbackHandler;

    public AlipayManager(Context context, Handler handler) {
        this.context = context;
        this.callbackHandler = handler;
    }

    /**
     * 用于支付宝支付
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_SECONDARY = 2;
    /**
     * Created on the thread that constructs the manager, so pay results are handled on that
     * thread's Looper.
     */
    Handler handler = new PayHandler(AlipayManager.this);

    /**
     * 进行支付，通过支付结果再通知Callback Handler
     *
     * @param orderInfo 订单信息
     */
    public void pay(String orderInfo) {
        // context must be an Activity because PayTask needs one; any other Context makes this cast
        // throw ClassCastException.
        final Activity payActivity = (Activity) context;
        final Runnable payRunnable = new PayRunnable(this, payActivity, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付结果延时300毫秒之后通知
     *
     * @param result 支付结果
     */
    void notifyResult(boolean result) {
        callbackHandler.postDelayed(new ResultNotifyRunnable(this, result), 300);
    }

}
