/*
 * Gives the library's PullToRefreshBase a plain ExpandableListView built with the same attributes
 * as its refreshable view.
 */
package com.zaltevel.accountant369.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * @说明: 下拉/上拉刷新的ExpandableListView
 */
public class BasePullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public BasePullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public BasePullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // The inner list carries the standard list id.
        listView.setId(android.R.id.list);
        return listView;
    }
}
