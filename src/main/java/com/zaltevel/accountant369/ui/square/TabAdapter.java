package com.zaltevel.accountant369.ui.square;

import android.content.Context;

import com.zaltevel.accountant369.ui.adapter.ChoiceAdapter;

import java.util.List;

/**
 * The ranking periods (日排名 / 月排名) of the title popup: selecting one shows it in the title
 * and loads that leaderboard ("d" / "m").
 */
class TabAdapter extends ChoiceAdapter<String> {

    final RankingActivity activity;

    TabAdapter(Context context, RankingActivity activity, List<String> titles) {
        super(context, titles);
        this.activity = activity;
    }

    @Override
    protected String getText(String item) {
        return item;
    }

    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        if (index == activity.selectedTab) {
            return;
        }
        activity.selectedTab = index;
        activity.rankType = index == 0 ? "d" : "m";
        activity.topBar.setTitle(getItem(index));
        activity.numTitleText.setText(index == 0 ? "今日答题" : "本月答题");
        activity.rankingTitleText.setText(index == 0 ? "今日排名" : "本月排名");
        activity.lastRefreshTime = System.currentTimeMillis();
        activity.loadRankData(activity.rankType);
    }
}
