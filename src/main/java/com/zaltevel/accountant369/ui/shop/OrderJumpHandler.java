/*
 * Opens the order list and finishes the settlement screen when the message carries true; false
 * leaves the screen open.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.order.MyOrderActivity;

/**
 * 跳转到订单列表 
 */
class OrderJumpHandler extends Handler {

    final SettlementActivity activity;

    OrderJumpHandler(SettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null Boolean, because it is cast and then unboxed. The message's
        // what code is not checked.
        if ((Boolean) msg.obj) {
            Intent intent = new Intent(activity, MyOrderActivity.class);
            intent.putExtra("title", activity.getResources().getString(R.string.order_title));
            activity.startActivity(intent);
            activity.finish();
        }
        super.handleMessage(msg);
    }

}
