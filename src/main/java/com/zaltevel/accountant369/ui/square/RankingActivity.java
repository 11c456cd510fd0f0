/*
 * Ranking screen with two tabs chosen from a top bar popup, a share action, and a list of rank
 * entries. The list has a header showing the user's avatar and nickname. onCreate runs initData
 * for the tab titles, initViews for the header, views and adapters, then setViewInfo. loadRankData
 * sends two requests for one rank type and grade: the rank list, answered on dayRankHandler, and
 * the user's own rank, answered on monthRankHandler. rankItems is the list handed to RankAdapter.
 */
package com.zaltevel.accountant369.ui.square;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.RankingApi;

import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.AvatarHelper;
import com.zaltevel.accountant369.model.ResultRankRangeGet;
import com.zaltevel.accountant369.ui.adapter.ChoiceAdapter;
import com.zaltevel.accountant369.ui.adapter.RankAdapter;
import com.zaltevel.accountant369.ui.bar.TopbarChoice;
import com.zaltevel.accountant369.ui.common.ChoicePopup;
import com.zaltevel.accountant369.ui.common.YsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名
 *
 */
public class RankingActivity extends YsActivity {
    private ListView rankList;

    private TextView nameText;
    TextView mottoText;
    TextView numTitleText;
    TextView numText;
    TextView numUnitText;
    TextView rankingTitleText;
    TextView rankingText;
    TextView rankingUnitText;
    private ImageView headImage;
    ImageView studyCardLogo;
    TopbarChoice topBar;
    BaseAdapter rankAdapter;
    ChoiceAdapter<String> tabAdapter;
    private ChoicePopup.OnChoiceListener shareCallback;
    private List<String> titles = new ArrayList<String>();

    /**
     * This same list instance is passed to RankAdapter in initViews.
     */
    List<ResultRankRangeGet.ItemInfo> rankItems = new ArrayList<ResultRankRangeGet.ItemInfo>();
    String rankType;
    long lastRefreshTime;
    int selectedTab = -1;

    private Handler dayRankHandler = new DayRankHandler(this);
    private Handler monthRankHandler = new MonthRankHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initData();
        initViews();
        setViewInfo();
    }

    @Override
    protected void initData() {
        // add Tab titles
        titles.add(getResources().getString(R.string.day_ranking_title));
        titles.add(getResources().getString(R.string.month_ranking_title));
    }

    @Override
    protected void initViews() {
        // Head of ListView
        View headView = getLayoutInflater().inflate(R.layout.activity_ranking_head, null);
        rankList = (ListView) findViewById(R.id.lv_rank);
        rankList.addHeaderView(headView);

        nameText = (TextView) findViewById(R.id.tv_name);
        mottoText = (TextView) findViewById(R.id.tv_motto);
        numTitleText = (TextView) findViewById(R.id.tv_num_title);
        numText = (TextView) findViewById(R.id.tv_num);
        numUnitText = (TextView) findViewById(R.id.tv_num_unit);
        rankingTitleText = (TextView) findViewById(R.id.tv_ranking_title);
        rankingText = (TextView) findViewById(R.id.tv_ranking);
        rankingUnitText = (TextView) findViewById(R.id.tv_ranking_unit);

        headImage = (ImageView) findViewById(R.id.iv_head);
        studyCardLogo = (ImageView) findViewById(R.id.iv_study_card_logo);

        initTabAdapter();
        initShareCallback();

        topBar = (TopbarChoice) findViewById(R.id.topbar_choice);
        // bindPopup needs tabAdapter and shareCallback, which is why both are built just above.
        topBar.bindPopup(tabAdapter, shareCallback);
        topBar.showRightText(getResources().getString(R.string._share), new ShareClickListener(this));
        tabAdapter.setSelectedIndex(0);
        topBar.setBackOnclick(this);

        rankAdapter = new RankAdapter(this, rankItems);
        rankList.setAdapter(rankAdapter);
    }

    @Override
    protected void setViewInfo() {
        AvatarHelper.load(this, headImage);
        nameText.setText(UserManager.getInstance(this).getNickname());
    }

    private void initTabAdapter() {
        // The activity is passed twice, as both of the adapter's first two arguments, together
        // with the two tab titles.
        tabAdapter = new TabAdapter(this, this, titles);
    }

    final void loadRankData(String rankType) {
        // The home page's menu sends its chosen subject; without it, the chosen certificate.
        int gradeId = getIntent().getIntExtra("subjectId", UserManager.getInstance(this).getCertId());
        // The two requests go out together, and their results arrive on separate handlers in
        // whatever order they finish, so neither handler can assume the other has already run.
        RankingApi.getInstance().getRankList(this, dayRankHandler, 1, 20, rankType, gradeId);
        RankingApi.getInstance().getMyRank(this, monthRankHandler, rankType, gradeId);
    }

    private void initShareCallback() {
        shareCallback = new ShareCallback(this);
    }
}
