/*
 * Handles the order-page replies posted to a TradeFragment. doSuccess reads an OrderPageInfo,
 * updates pageIndex and the orders list and notifies the adapter. doError hands an ErrorInfo to
 * processErrorCode when the fragment has an activity. Both paths end with refreshComplete, so the
 * pull indicator always stops.
 */
package com.zaltevel.accountant369.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.OrderPageInfo;

/**
 * Fills TradeFragment's order list from an order page reply: loading more appends, any other
 * refresh replaces the list. pageIndex takes the server's total.
 */
class TradeHandler extends Handler {

    final TradeFragment fragment;

    TradeHandler(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doSuccess:
                OrderPageInfo info = (OrderPageInfo) msg.obj;
                // A reply without a result leaves pageIndex and the orders unchanged but still
                // ends the refresh.
                if (info.result != null) {
                    fragment.pageIndex = info.result.total;
                    // Pull-up adds the page after the current orders; any other mode, e.g.
                    // pull-down, clears them first.
                    if (fragment.listView.getCurrentMode() != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                        fragment.orders.clear();
                    }
                    if (info.result.list != null) {
                        fragment.orders.addAll(info.result.list);
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.refreshComplete();
                break;
            case R.id.doError:
                if (fragment.activity != null && msg.obj instanceof ErrorInfo) {
                    ((ErrorInfo) msg.obj).processErrorCode(fragment.activity);
                }
                fragment.refreshComplete();
                break;
        }
    }
}
