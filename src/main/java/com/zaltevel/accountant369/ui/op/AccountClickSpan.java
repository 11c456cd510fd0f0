/*
 * A tap copies activity.publicAccount to the clipboard and shows a toast before the activity's
 * open-WeChat dialog appears. The name is therefore already copied whichever dialog button the
 * user picks.
 */
package com.zaltevel.accountant369.ui.op;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;

/**
 * Tap on the official-account name: copies it for pasting into WeChat's search, then offers to
 * open WeChat.
 */
class AccountClickSpan extends ClickableSpan {
    final WeixinSubcribeActivity activity;

    AccountClickSpan(WeixinSubcribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // This clip replaces whatever was on the primary clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("weixin", activity.publicAccount));
        DialogUtils.showToast(activity, "微信号已复制");
        activity.showOpenWeixinDialog();
    }
}
