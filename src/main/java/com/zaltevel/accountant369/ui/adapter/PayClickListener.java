/*
 * Click handler for an order row's pay button. It copies the order's id, amounts and item list
 * into intent extras and starts SettlementActivity from the adapter's context.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.OrderInfo;
import com.zaltevel.accountant369.ui.shop.SettlementActivity;

import java.io.Serializable;

class PayClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final OrderInfo.Result order;

    PayClickListener(OrderAdapter adapter, OrderInfo.Result result) {
        this.adapter = adapter;
        this.order = result;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SettlementActivity.class);
        intent.putExtra(AppConfig.orderIdKey, order.orderId);
        intent.putExtra(AppConfig.priceKey, order.price);
        intent.putExtra(AppConfig.discountPriceKey, order.discountPrice);
        intent.putExtra(AppConfig.paidAmountKey, order.paidAmount);
        intent.putExtra(AppConfig.amountKey, order.amount);
        // The item list object itself must be Serializable, such as an ArrayList, or this cast
        // throws.
        intent.putExtra(AppConfig.goodsItemsKey, (Serializable) order.items);
        // The adapter's context should be an Activity, since starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        adapter.context.startActivity(intent);
    }

}
