/*
 * Starts the study card screen with type 1 when the bar icon is tapped, unless the fragment's
 * activity field is null.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.view.View;

import com.zaltevel.accountant369.ui.shop.StudyCardActivity;

/**
 * The bar's study card icon opens the study card page.
 */
class StudyCardClickListener implements View.OnClickListener {

    final HomePageTabFragment fragment;

    StudyCardClickListener(HomePageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null activity field leaves no context for the intent, so the tap is dropped.
        if (fragment.activity == null) {
            return;
        }
        Intent intent = new Intent(fragment.activity, StudyCardActivity.class);
        intent.putExtra("type", 1);
        fragment.startActivity(intent);
    }
}
