package com.zaltevel.accountant369.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * @说明: 下拉/上拉刷新的ListView
 */
public class BasePullToRefreshListView extends PullToRefreshBase<ListView> {

    public BasePullToRefreshListView(Context context) {
        super(context);
    }

    public BasePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // The list's first row is the (empty) refresh header, as in the pull-to-refresh library:
        // the item click listeners count rows from position 1.
        listView.addHeaderView(new android.view.View(context), null, false);
        return listView;
    }
}
