/*
 * Forwards a tap to MyOrderActivity's own onBackPressed, so the top-left icon acts like the system
 * back key.
 */
package com.zaltevel.accountant369.ui.order;

import android.view.View;

class BackClickListener implements View.OnClickListener {

				final MyOrderActivity activity;

				BackClickListener(MyOrderActivity myorderactivity) {
								super();
								activity = myorderactivity;
				}

				@Override
				public void onClick(View view) {
								activity.onBackPressed();
				}
}
