/*
 * Posted with a delay by notifyResult; when run, it sends the caller's handler a what=1 message
 * whose obj is the boxed success flag.
 */
package pay;

import android.os.Message;

class ResultNotifyRunnable implements Runnable {
    final AlipayManager outer;
    final boolean success;

    ResultNotifyRunnable(AlipayManager manager, boolean success) {
        outer = manager;
        this.success = success;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = Boolean.valueOf(success);
        outer.callbackHandler.sendMessage(msg);
    }
}
