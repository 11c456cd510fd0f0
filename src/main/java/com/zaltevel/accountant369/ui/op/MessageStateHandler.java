package com.zaltevel.accountant369.ui.op;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

/**
 * Result of marking the message read. It runs in the background of the page, so nothing is shown
 * to the user; the outcome is logged.
 */
class MessageStateHandler extends Handler {
    final CallWebViewActivity activity;

    MessageStateHandler(CallWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case R.id.doSuccess:
            ResultStateInfo info = (ResultStateInfo) msg.obj;
            boolean state = info != null && info.result != null && info.result.state;
            LogUtil.debug("CallWebViewActivity", "message " + activity.messageId + " read state updated: " + state);
            break;
        case R.id.doError:
            LogUtil.debug("CallWebViewActivity", "message " + activity.messageId + " read state update failed");
            break;
        default:
            break;
        }
    }
}
