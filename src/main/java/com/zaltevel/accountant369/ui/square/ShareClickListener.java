/*
 * Builds a share text from the ranking title and rank shown on screen, and offers it through
 * ShareManager with the app logo.
 */
package com.zaltevel.accountant369.ui.square;

import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.open.umeng.ShareManager;

/**
 * 分享: shares my place on the leaderboard.
 */
class ShareClickListener implements View.OnClickListener {

    final RankingActivity activity;

    ShareClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is read from the views, so it shares whatever period and rank were last
        // displayed, including "--" when no rank was set.
        String text = "我在会计考证神器" + activity.rankingTitleText.getText() + "第"
                + activity.rankingText.getText() + "名，一起来刷题吧！";
        new ShareManager().shareToAll(activity, text, " ", R.drawable.icon_logo);
    }
}
