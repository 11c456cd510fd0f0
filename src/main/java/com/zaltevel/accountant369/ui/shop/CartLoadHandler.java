/*
 * Applies the result of loading the shopping cart. It replaces the activity's cartGoods list,
 * selects every row, and shows the sum of the items' discountPrice as the total. doGetting shows a
 * loading dialog, and success or error dismisses it.
 */
package com.zaltevel.accountant369.ui.shop;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.adapter.ShoppingCartAdapter;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ShoppingCartInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 加载购物车数据
 */
class CartLoadHandler extends Handler {

	final ShoppingCartActivity activity;

	CartLoadHandler(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs for every message, including doGetting, so the refresh state ends before any
		// case is handled.
		activity.refreshComplete();
		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.adding);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			// The list is cleared before the payload is checked, so a null payload or result
			// leaves the cart empty. The early break then skips the selection and total updates,
			// and the old total text stays on screen.
			activity.cartGoods.clear();
			ShoppingCartInfo goods = (ShoppingCartInfo) msg.obj;
			if (goods == null || goods.result == null) {
				break;
			}
			List<ShoppingCartInfo.ShoppingCart> cartItems = goods.result.list;
			if (cartItems != null) {
				activity.cartGoods.addAll(cartItems);
			}
			((ShoppingCartAdapter) activity.adapter).selectAll(true);
			double totalPrice = 0D;
			for (ShoppingCartInfo.ShoppingCart cart : activity.cartGoods) {
				totalPrice += cart.discountPrice;
			}
			// The total always has two decimals: items of 12.5 and 3 give "总计：¥15.50".
			DecimalFormat df = new DecimalFormat("0.00");
			String priceText = "总计：" + "\u00A5"
					+ df.format(totalPrice);
			activity.totalPriceView.setText(priceText);
			activity.initIntentData();
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			((ErrorInfo) msg.obj).processErrorCode(activity);
			break;
		}
		super.handleMessage(msg);
	}

}
