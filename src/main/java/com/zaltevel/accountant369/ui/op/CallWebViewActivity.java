/*
 * Shows a message in a web view and marks it read on the server once the page is ready. initData
 * supplies a default title and reads the message id and user id. onPageReady sends one state
 * update, guarded by messageStateUpdated. Back navigation opens MainActivity and finishes this
 * screen.
 */
package com.zaltevel.accountant369.ui.op;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import app.api.MessageApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.base.YsWebViewActivity;

public class CallWebViewActivity extends YsWebViewActivity {

    private static final String TAG = "CallWebViewActivity";
    String messageId = "";
    String userId;
    /**
     * Set before the request is made, so later page-ready events send no second update.
     */
    private boolean messageStateUpdated = false;
    Handler updateHandler = new MessageStateHandler(this);

    @Override
    protected void initData() {
        super.initData();

        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.message_detail);
        }

        // May be null when the extra is missing; the isEmpty checks treat that like an empty id.
        messageId = getIntent().getStringExtra("messageId");
        userId = String.valueOf(UserManager.getInstance(this).getUserId());
        LogUtil.debug(TAG, String.format("title:%s, url:%s, mMsgId:%s, isUpdateMsgState:%b", title,
                url, messageId, messageStateUpdated));
    }

    @Override
    protected void initViews() {
        super.initViews();

        TitleBarHelper.showLeftIcon(this, R.drawable.icon_back_selector, new CallWebViewBackListener(this));
        ManageActivity.getInstance().addActivity(this);
    }

    @Override
    protected void onPageReady() {
        // Requires both ids, a page that has not yet finished, and no earlier update.
        if (!TextUtils.isEmpty(messageId) && (!TextUtils.isEmpty(userId))
                && (!pageFinished) && (!messageStateUpdated)) {
            messageStateUpdated = true;
            MessageApi.getInstance().updateMessageState(this, updateHandler, userId, messageId, "r");
        }
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity and finishes before the default back handling also runs.
        returnToMain();
        super.onBackPressed();
    }

    public void returnToMain() {
        Intent returnIntent = new Intent(this, MainActivity.class);
        startActivity(returnIntent);
        finish();
    }
}
