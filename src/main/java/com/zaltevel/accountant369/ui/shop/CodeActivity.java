/*
 * Lets the user type a code and submits it in one of two ways, chosen by an intent flag: paying
 * the given order with a coupon, or exchanging a coupon item. readIntentParams reads the flag,
 * order id and cert id and adds this activity to ManageActivity. initHandler builds the handlers
 * that receive the request results. onClick reads the input and sends the matching request.
 * onDestroy removes the activity from ManageActivity again.
 */
package com.zaltevel.accountant369.ui.shop;

import android.os.Handler;
import android.view.View;

import app.api.CouponApi;
import app.api.OrderRequest;

import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.common.CommonSingleInput;

/**
 * 激活码
 *
 */
public class CodeActivity extends CommonSingleInput {
    private boolean isCoupon = false;
    private String inputCode;
    String userId;
    String orderId;
    int certId;
    Handler orderHandler;

    private Handler codeHandler;
    private Handler couponHandler;

    @Override
    protected void readIntentParams() {
        userId = String.valueOf(UserManager.getInstance(this).getUserId());
        ManageActivity.getInstance().addActivity(this);
        // When the extra is absent the flag stays false, so onClick sends the exchange request
        // instead of the coupon payment.
        isCoupon = getIntent().getBooleanExtra("isCoupon", false);
        orderId = getIntent().getStringExtra("orderId");
        // certId falls back to 1 when the intent carries no certId extra.
        certId = getIntent().getIntExtra("certId", 1);
    }

    @Override
    protected void setupHints() {
        if (isCoupon) {
            TitleBarHelper.showTitle(this, "");
            tipView.setVisibility(View.GONE);
        } else {
            TitleBarHelper.showTitle(this, "");
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initHandler() {
        couponHandler = new CouponHandler(this);
        orderHandler = new OrderHandler(this);
        codeHandler = new CodeHandler(this);
    }

    @Override
    public void onClick(View view) {
        // Trimmed so surrounding spaces are not sent; an empty field is still submitted as an
        // empty string.
        inputCode = inputView.getText().toString().trim();
        if (isCoupon) {
            OrderRequest.getInstance().payByCoupon(this, couponHandler, inputCode, orderId);
        } else {
            CouponApi.getInstance().exchangeCouponItem(this, codeHandler, inputCode);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in readIntentParams so the registry does not keep a finished
        // activity.
        ManageActivity.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
