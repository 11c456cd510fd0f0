package com.zaltevel.accountant369.ui;

import android.app.Activity;
import android.view.View;

/**
 * The bar's menu icon opens or closes the main screen's sliding menu.
 */
class SlidingMenuClickListener implements View.OnClickListener {

    final HomePageTabFragment fragment;

    SlidingMenuClickListener(HomePageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).toggle();
        }
    }
}
