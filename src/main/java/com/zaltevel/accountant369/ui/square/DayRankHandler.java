/*
 * Applies a leaderboard reply to the ranking activity: the shared rankItems list is emptied and
 * refilled from the reply, then the adapter is told to redraw. Errors go to ErrorInfo.
 */
package com.zaltevel.accountant369.ui.square;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ResultRankRangeGet;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

/**
 * The leaderboard of the chosen period replaces the list.
 */
class DayRankHandler extends Handler {

    final RankingActivity activity;

    DayRankHandler(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doSuccess:
                ResultRankRangeGet info = (ResultRankRangeGet) msg.obj;
                // The list is cleared before the null checks, so a reply without a result or rank
                // list leaves an empty board rather than the previous period's entries.
                activity.rankItems.clear();
                if (info.result != null && info.result.rankList != null) {
                    activity.rankItems.addAll(info.result.rankList);
                }
                activity.rankAdapter.notifyDataSetChanged();
                break;
            case R.id.doError:
                ((ErrorInfo) msg.obj).processErrorCode(activity);
                break;
        }
    }
}
