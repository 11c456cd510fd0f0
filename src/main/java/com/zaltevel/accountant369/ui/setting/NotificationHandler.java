/*
 * Handles paged news list loads for NotificationActivity. On success it advances the page counter,
 * recomputes the page count from the total, appends the page's items and refreshes the adapter.
 * Both outcomes clear the activity's isLoading flag.
 */
package com.zaltevel.accountant369.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.NewsPageInfo;

/*package*/ class NotificationHandler extends Handler {
    final NotificationActivity activity;

    /*package*/ NotificationHandler(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doError:
                DialogUtils.dismissProgressDialog();
                activity.isLoading = false;

                ErrorInfo errorInfo = (ErrorInfo) msg.obj;

                errorInfo.processErrorCode(activity);
                break;
            case R.id.doSuccess:
                DialogUtils.dismissProgressDialog();

                NewsPageInfo page = (NewsPageInfo) msg.obj;
                int total = page.result.total;

                // currentPage grows on every success, even when the page holds no items.
                activity.currentPage++;
                // offset becomes the number of pages, rounded up. With a page size of 10, a total
                // of 20 gives 2 and a total of 25 gives 3.
                if (total % NotificationActivity.PAGE_SIZE == 0) {
                    activity.offset = total / NotificationActivity.PAGE_SIZE;
                } else {
                    activity.offset = total / NotificationActivity.PAGE_SIZE + 1;
                }

                LogUtil.debug(NotificationActivity.TAG, "currPage = " + activity.currentPage + "maxpage = " + activity.offset);

                // A null list adds nothing but still refreshes the adapter and clears the flag.
                if (page.result.list != null) {
                    for (int i = 0; i < page.result.list.size(); i++) {
                        activity.newsPages.add(page.result.list.get(i));
                    }
                }

                activity.adapter.notifyDataSetChanged();
                activity.isLoading = false;
                break;
            default:
                break;
        }
    }
}
