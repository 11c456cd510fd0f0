/*
 * Runs the setting screen's head image loading whenever a doLoadImage message arrives on its
 * looper; any other code is ignored.
 */
package com.zaltevel.accountant369.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;

/*package*/ class ImageLoadHandler extends Handler {
    final SettingActivity activity;

    /*package*/ ImageLoadHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doLoadImage:
                Log.v("SettingActivity", " receive doLoadImage message...");
                // Loading runs on the handler's looper thread, not on the thread that sent the
                // message.
                activity.loadHeadImage();
                break;
        }
    }
}
