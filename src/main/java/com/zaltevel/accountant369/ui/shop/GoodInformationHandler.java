/*
 * Handles replies for the item detail screen. Each success is read as a ShoppingCartInfo, whether
 * it answers a cart-total request or an add request. activity.cartPending decides whether that
 * success is treated as a silent count refresh or as the result of an add.
 */
package com.zaltevel.accountant369.ui.shop;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ShoppingCartInfo;

/**
 * @ClassName: GoodInformationHandler
 * @Description:处理商品和购物车的Message
 */
class GoodInformationHandler extends Handler {
	final GoodInformationActivity activity;

	GoodInformationHandler(GoodInformationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.doError:
			((ErrorInfo)message.obj).processErrorCode(activity);
			break;

		case R.id.doSuccess:
			
			ShoppingCartInfo cartTotalData = (ShoppingCartInfo) message.obj;
			
			if (cartTotalData.result != null) {
				
				// A changed total updates the counter and plays countAnimation. Example: with
				// cartCount at 3, an add reply with total 4 shows the success toast with 4 and
				// disables the button.
				if (activity.cartCount != cartTotalData.result.total) {
					activity.cartCount = cartTotalData.result.total;
					activity.countView.setText(""	+ cartTotalData.result.total);
					activity.countView.startAnimation(activity.countAnimation);
					if (!activity.cartPending) {
						Toast.makeText(
								activity,
								"添加成功，购物车共有"
										+ activity.cartCount + "件商品",
								Toast.LENGTH_SHORT).show();
						activity.setAddButtonState(false);
					}
					
				} else {
					// An unchanged total after an add, such as 3 followed by 3, is read as the
					// item already being in the cart.
					if (!activity.cartPending) {
						Toast.makeText(activity,
								R.string.shopping_existed,
								Toast.LENGTH_SHORT).show();
						activity.setAddButtonState(false);
					}
				}

			} else {
				// A success without a result only shows a generic error toast.
				Toast.makeText(activity, "出错了", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		super.handleMessage(message);
	}
}
