package com.zaltevel.accountant369.ui.base;

/**
 * Ends the pull-to-refresh indicator of a BaseMessageFragment list.
 */
class RefreshCompleteRunnable implements Runnable {

    final BaseMessageFragment fragment;

    RefreshCompleteRunnable(BaseMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.onRefreshComplete();
    }
}
