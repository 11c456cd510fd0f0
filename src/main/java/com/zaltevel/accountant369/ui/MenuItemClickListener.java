/*
 * When the ll_onlineanswer item is clicked, closes the fragment's right-hand popup menu and
 * restores the menu button's normal icon; clicks on other views are ignored.
 */
package com.zaltevel.accountant369.ui;

import android.view.View;

import com.zaltevel.acc369.R;

class MenuItemClickListener implements View.OnClickListener {
    final MainExamFragment fragment;
    MenuItemClickListener(MainExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.ll_onlineanswer:
            fragment.rightMenuPopup.dismiss();
            // RightMenuPopup.dismiss already resets this icon when the button exists.
            fragment.rightMenuButton.setImageResource(R.drawable.bg_right_nav);
            break;
        }
    }

}
