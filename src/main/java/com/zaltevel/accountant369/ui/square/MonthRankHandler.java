/*
 * Fills the user's own leaderboard line on the ranking activity from a rank reply. Any message
 * other than doSuccess, errors included, is dropped silently, and so is a reply without a result.
 */
package com.zaltevel.accountant369.ui.square;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ResultRankUserGet;
import com.zaltevel.accountant369.ui.manager.CardLogoLoader;

/**
 * My own place of the chosen period: answers, rank, motto and study card logo.
 */
class MonthRankHandler extends Handler {

    final RankingActivity activity;

    MonthRankHandler(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != R.id.doSuccess) {
            return;
        }
        ResultRankUserGet info = (ResultRankUserGet) msg.obj;
        if (info.result == null) {
            return;
        }
        activity.numText.setText(String.valueOf(info.result.answerSum));
        // A ranking of 0 or below shows as "--": for example 0 gives "--" and 12 gives "12".
        activity.rankingText.setText(info.result.ranking > 0 ? String.valueOf(info.result.ranking) : "--");
        // A null motto leaves the text from an earlier reply in place.
        if (info.result.motto != null) {
            activity.mottoText.setText(info.result.motto);
        }
        // The logo is hidden when there is no study card, so a logo from an earlier reply does not
        // linger.
        if (info.result.studyCardState) {
            activity.studyCardLogo.setVisibility(View.VISIBLE);
            activity.studyCardLogo.setImageDrawable(CardLogoLoader.load(activity, 0, info.result.studyCardLevel));
        } else {
            activity.studyCardLogo.setVisibility(View.GONE);
        }
    }
}
