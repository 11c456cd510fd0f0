/*
 * Click listener for the cart icon in the top bar of the goods list. A click on that icon opens
 * ShoppingCartActivity with the shopping cart string as its title extra, and clicks from any other
 * view id are ignored.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;

/**
 * @ClassName: FamousTeacherClickListener
 * @Description:处理名师商品页右上角购物车按钮的点击
 */
class FamousTeacherClickListener implements View.OnClickListener {
	final FamousTeacherGoodsActivity activity;

	FamousTeacherClickListener(FamousTeacherGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_menu_top_right_button:
			//跳转商品购物车界面
			Intent intent = new Intent(activity, ShoppingCartActivity.class);
			intent.putExtra("title",
					activity.getString(R.string.shopping_cart));
			activity.startActivity(intent);
			break;
		}
	}
}
