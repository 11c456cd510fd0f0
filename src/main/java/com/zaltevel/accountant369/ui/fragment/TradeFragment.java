/*
 * Lists the user's orders in a pull-to-refresh list and opens the detail screen for a tapped
 * order. Requests go through OrderRequest with the TradeHandler built with this fragment, always
 * passing the "p" argument. Page 1 is requested on load or pull-down, and later pages on pull-up.
 * More orders are requested only while pageIndex exceeds the number of loaded orders; otherwise
 * the no-more-data toast shows and the refresh ends.
 */
package com.zaltevel.accountant369.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.api.OrderRequest;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.OrderInfo;
import com.zaltevel.accountant369.ui.adapter.OrderAdapter;
import com.zaltevel.accountant369.ui.base.BaseMessageFragment;
import com.zaltevel.accountant369.ui.order.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TradeFragment extends BaseMessageFragment {

    protected List<OrderInfo.Result> orders = new ArrayList<>();
    
    private static final String TAG = "TradeFragment";
    Handler handler = new TradeHandler(this);

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new OrderAdapter(activity, orders);
        return adapter;
    }

    @Override
    protected void loadData() {
        OrderRequest.getInstance().getOrderList(activity, handler, sessionId, 1, pageSize, "p");
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        LogUtil.debug(TAG, " position:" + position + " id:" + arg3);
        position -= 1;// 下拉刷新位移
        // The shift removes the pull-to-refresh header row, so header taps and out-of-range
        // positions only show the no-more-data toast.
        if (position < 0 || position >= orders.size()) {
            DialogUtils.showToastRes(activity, R.string.no_more_data);
            return;
        }
        OrderInfo.Result orderInfo = orders.get(position);
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        Bundle b = new Bundle();
        // The order goes to OrderDetailActivity as a Serializable extra under the key "orderInfo".
        b.putSerializable("orderInfo", orderInfo);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        int page = 1;
        if (pageIndex <= 0 || pageIndex <= orders.size()) {
            DialogUtils.showToastRes(activity, R.string.no_more_data);
            refreshComplete();
        } else {
            // For example, with 30 orders loaded and pageSize 15 the next request is page 3.
            page = orders.size() / pageSize + 1;
            if(page < 1)page =1;
            OrderRequest.getInstance().getOrderList(activity, handler, sessionId, page, pageSize, "p");
        }
    }
}
