package com.zaltevel.accountant369.ui.bar;

import android.app.Activity;
import android.view.View;

import com.zaltevel.accountant369.ui.MainActivity;

/**
 * Bottom bar tabs: a tap on a tab other than the selected one shows that tab's page.
 */
class BottomBarClickListener implements View.OnClickListener {

    final BottomBarHomeFragment fragment;

    BottomBarClickListener(BottomBarHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == fragment.selectedTabId) {
            return;
        }
        Activity activity = fragment.getActivity();
        fragment.switchTab(v.getId(), activity instanceof MainActivity ? (MainActivity) activity : null);
    }
}
