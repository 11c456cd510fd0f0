/*
 * Row click handler for SlidingMenuAdapter; it holds its adapter, and its onClick takes no action.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.view.View;

class SlidingMenuClickListener implements View.OnClickListener {

	final SlidingMenuAdapter owner;

	SlidingMenuClickListener(SlidingMenuAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

	}

}
