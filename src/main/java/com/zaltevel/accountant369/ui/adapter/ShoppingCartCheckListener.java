/*
 * Keeps the adapter's selection in step with one row's checkbox, then tells the activity whether
 * every cart is selected and has it refresh its views. The adapter's context must be a
 * ShoppingCartActivity for the casts to hold.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.widget.CompoundButton;

import com.zaltevel.accountant369.ui.shop.ShoppingCartActivity;

class ShoppingCartCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShoppingCartAdapter owner;

	final int position;

	ShoppingCartCheckListener(ShoppingCartAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position;
	}

	/**
	 * 有选中状态变化,则该item对应对象为选中或取消选中状态
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The contains check keeps a cart from being added twice when the box is checked
			// again.
			if (!owner.selectedCarts
					.contains(owner.carts.get(position)))
				owner.selectedCarts.add(owner.carts
						.get(position));
		} else {
			owner.selectedCarts.remove(owner.carts
					.get(position));
		}
		((ShoppingCartActivity) owner.context).setSelectAll(owner.selectedCarts.size() == owner.carts.size());
		((ShoppingCartActivity) owner.context).initViews();
	}

}
