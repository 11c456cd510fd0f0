package com.zaltevel.accountant369.ui.square;

import com.zaltevel.accountant369.ui.common.ChoicePopup;

/**
 * A period chosen in the title popup: the adapter already holds the choice, which loads it.
 */
class ShareCallback implements ChoicePopup.OnChoiceListener {

    final RankingActivity activity;

    ShareCallback(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int position) {
        if (position != activity.selectedTab) {
            activity.tabAdapter.setSelectedIndex(position);
        }
    }
}
