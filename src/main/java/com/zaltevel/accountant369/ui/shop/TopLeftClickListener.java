/*
 * Closes the settlement screen when the left menu button in the top bar is clicked; clicks on any
 * other view are ignored.
 */
package com.zaltevel.accountant369.ui.shop;

import android.view.View;

import com.zaltevel.acc369.R;

/**
 * 顶部栏的监听器 
 */
class TopLeftClickListener implements View.OnClickListener {

    final SettlementActivity activity;

    TopLeftClickListener(SettlementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_top_left:
                activity.finish();
                break;
        }
    }

}
