/*
 * Routes clicks on the square fragment's views to the pages they open. The intents use the
 * fragment's stored activity as their context, while the fragment itself starts them.
 */
package com.zaltevel.accountant369.ui.square;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.chat.CustomServiceActivity;

/**
 * Square page: the ranking row opens the leaderboard, the service icon the customer service page.
 */
class SquareClickListener implements View.OnClickListener {

    final SquareFragment fragment;

    SquareClickListener(SquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a stored activity there is no context for the intent, so the click is ignored;
        // view ids other than the two below also do nothing.
        if (fragment.activity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_ranking:
                fragment.startActivity(new Intent(fragment.activity, RankingActivity.class));
                break;
            case R.id.iv_custom_service:
                fragment.startActivity(new Intent(fragment.activity, CustomServiceActivity.class));
                break;
            default:
                break;
        }
    }
}
