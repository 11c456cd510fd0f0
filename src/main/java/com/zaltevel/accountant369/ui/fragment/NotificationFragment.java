/*
 * Lists the user's messages in a pull-to-refresh list and opens a tapped message's URL in a web
 * view, marking unread messages as read. loadData and pull-down both request page 1, while pull-up
 * asks for the next page only while pageIndex exceeds the number of loaded messages. Every list
 * request goes through the NotificationHandler built with this fragment, and the adapter is given
 * the same messages list. adapter, sessionId, pageSize, pageIndex and refreshComplete come from
 * BaseMessageFragment.
 */
package com.zaltevel.accountant369.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.api.MessageApi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.model.MessageInfo;
import com.zaltevel.accountant369.ui.adapter.MessageAdapter;
import com.zaltevel.accountant369.ui.base.BaseMessageFragment;
import com.zaltevel.accountant369.ui.base.YsWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseMessageFragment {

    /**
     * Passed to the adapter in createAdapter and used for the bounds checks on clicks and paging.
     */
    protected List<MessageInfo> messages = new ArrayList<>();
    private static final String TAG = "NotificationFragment";
    Handler handler = new NotificationHandler(this);

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new MessageAdapter(activity, messages);
        return adapter;
    }

    @Override
    protected void loadData() {
        MessageApi.getInstance().getMessageList(activity, handler, sessionId, 1, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        LogUtil.error(TAG, " position:" + position + " id:" + arg3);
        position -= 1;// 下拉刷新位移
        // A tap on the header gives 0 before the shift and -1 after it, so it lands here the same
        // as a tap past the end.
        if (position < 0 || position >= messages.size()) {
            DialogUtils.showToastRes(activity, R.string.no_more_data);
            return;
        }
        MessageInfo message = messages.get(position);
        String url = message.url;
        if (TextUtils.isEmpty(url)) {
            DialogUtils.showToastRes(activity, R.string.no_more_data);
            return;
        }
        
        Intent intent = new Intent(activity, YsWebViewActivity.class);
        intent.putExtra("title", activity.getResources().getString(
                R.string.message_detail));
        intent.putExtra("url", url);
        startActivity(intent);

        // The web page opens first. Any failure in the read update that follows, such as a view
        // whose tag is not a MessageAdapter holder, is only printed, so the click still completes.
        try {
            String state = message.state;
            // "u" marks an unread message. The local state and the flag change right after the
            // request is issued, not from its reply.
            if ("u".equals(state)) {
                Handler handler = new Handler();
                MessageApi.getInstance().updateMessageState(activity, handler, sessionId, message.messageId,
                        "r");
                message.state = "r";

                MessageAdapter.ViewHolder viewHolder = (MessageAdapter.ViewHolder) view
                        .getTag();
                viewHolder.messageFlag.setVisibility(View.INVISIBLE);// 已读设置为隐藏
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        int page = 1;
        if (pageIndex <= 0 || pageIndex <= messages.size()) {
            DialogUtils.showToastRes(activity, R.string.no_more_data);
            refreshComplete();
        } else {
            // Pages are 1-based: with 20 messages loaded and pageSize 10 the next request is page
            // 3, and 25 loaded also gives page 3 because of integer division.
            page = messages.size() / pageSize + 1;
            if(page < 1)page =1;
            MessageApi.getInstance().getMessageList(activity, handler, sessionId, page, pageSize);
        }
    }

}
