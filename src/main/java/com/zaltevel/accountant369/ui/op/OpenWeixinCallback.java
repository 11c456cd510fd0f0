package com.zaltevel.accountant369.ui.op;

import com.zaltevel.accountant369.ui.dialog.ButtonCallback;

/**
 * "Open WeChat?" dialog: the left button (取消) only closes the dialog, the right one (打开)
 * opens WeChat.
 */
class OpenWeixinCallback implements ButtonCallback {
    final WeixinSubcribeActivity activity;

    OpenWeixinCallback(WeixinSubcribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        activity.openWeixin();
    }
}
