/*
 * Handles the server reply to checking out the shopping cart. An order with a non-zero
 * discountPrice opens SettlementActivity with the order's figures and resets the cart screen. A
 * zero-price order is settled at once through OrderRequest.payFree, and that reply goes to the
 * activity's deleteHandler. Errors are passed to the ErrorInfo payload.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.api.OrderRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.ShoppingCartAdapter;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.OrderInfo;

import java.io.Serializable;

class CartCheckoutHandler extends Handler {

	final ShoppingCartActivity activity;

	CartCheckoutHandler(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doSuccess:
			// A null payload or a null result does nothing, so the cart stays as it was.
			if (msg.obj != null) {
				OrderInfo.Result result = ((OrderInfo) msg.obj).result;
				if (result != null) {
					// discountPrice alone picks the branch: a value of 0 takes the free path, and
					// any other value opens the settlement screen.
					if (result.discountPrice != 0) {
						Intent intent = new Intent(activity, SettlementActivity.class);
						intent.putExtra(AppConfig.orderIdKey, result.orderId);
						intent.putExtra(AppConfig.priceKey, result.price);
						intent.putExtra(AppConfig.discountPriceKey, result.discountPrice);
						intent.putExtra(AppConfig.paidAmountKey, result.paidAmount);
						intent.putExtra(AppConfig.amountKey, result.amount);
						intent.putExtra(AppConfig.goodsItemsKey, (Serializable) result.items);
						activity.startActivity(intent);
						// These steps run after the settlement screen is started. The selected
						// rows are removed from the adapter, the screen is rebuilt, and both the
						// select-all state and selectedGoods are cleared, so the cart shows only
						// the goods that were not checked out.
						ShoppingCartAdapter adapter = (ShoppingCartAdapter) activity.adapter;
						adapter.removeSelected();
						activity.adapter.notifyDataSetChanged();
						activity.initIntentData();
						activity.initViews();
						activity.setSelectAll(false);
						activity.selectedGoods.clear();
					} else {
						// 0元，无需支付
						OrderRequest.getInstance().payFree(activity,
								activity.deleteHandler, result.orderId);
					}
				}
			}
			break;
		case R.id.doError:
			((ErrorInfo) msg.obj).processErrorCode(activity);
			break;
		}
		super.handleMessage(msg);
	}

}
