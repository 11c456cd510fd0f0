package com.zaltevel.accountant369.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A paper was handed in: the forecast of the page is requested again.
 */
class PaperResultReceiver extends BroadcastReceiver {

    final HomePageTabFragment fragment;

    PaperResultReceiver(HomePageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.activity != null) {
            fragment.loadData();
        }
    }
}
