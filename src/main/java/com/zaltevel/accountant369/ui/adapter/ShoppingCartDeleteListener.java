/*
 * Queues the cart at its row position for deletion, then sends the whole queue to the delete API
 * along with the activity's cart handler. Carts stay queued until the adapter's removeDeleted
 * runs.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.view.View;

import com.zaltevel.accountant369.ui.shop.ShoppingCartActivity;

import app.api.ShoppingCartApi;

class ShoppingCartDeleteListener implements View.OnClickListener {
	final ShoppingCartAdapter owner;

	final int position;

	ShoppingCartDeleteListener(ShoppingCartAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		owner.deletedCarts.add(owner.carts.get(position));
		// Each click resends everything queued so far; for example, two clicks before
		// removeDeleted send two carts on the second call.
		ShoppingCartApi.getInstance().deleteItems(owner.context, ((ShoppingCartActivity) owner.context).getCartHandler(), owner.deletedCarts);
	}
}
