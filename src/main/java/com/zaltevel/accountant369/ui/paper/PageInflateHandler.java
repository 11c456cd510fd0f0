/*
 * On doUpdateData, inflates one page view per question into activity.pageViews, fills the paper's
 * basic information, notifies the pager adapter and dismisses the loading dialog. Other message
 * ids are ignored.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;

class PageInflateHandler extends Handler {
    final PaperActivity activity;

    PageInflateHandler(PaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doUpdateData:
                LogUtil.error("PaperActivity", "loading.....");
                // One page is added for each current question before notifyDataSetChanged, so the
                // adapter sees the new pages when it refreshes.
                for (int i = 0; i < activity.questions.size(); i++) {
                    View pageView = activity.layoutInflater.inflate(R.layout.page_exercises, null);
                    activity.pageViews.add(pageView);
                }
                activity.showPaperData();// 基本信息填充
                LogUtil.error("PaperActivity", "loading.....22222222");
                activity.pagerAdapter.notifyDataSetChanged();
                DialogUtils.dismissDialog();
                LogUtil.error("PaperActivity", "loading end.....");
                break;
        }
    }
}
