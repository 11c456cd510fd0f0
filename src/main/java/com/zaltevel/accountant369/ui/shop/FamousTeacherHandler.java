/*
 * Receives GoodsApi page replies for the goods list screen. Every message first calls
 * refreshComplete. A loading message shows the loading dialog, and an error dismisses it and hands
 * the ErrorInfo to processErrorCode. A success records the total and then either appends the page
 * or replaces the list, depending on the list's current pull mode.
 */
package com.zaltevel.accountant369.ui.shop;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.GoodsInfo;

/**
 * @ClassName: FamousTeacherHandler 
 * @Description:处理商品信息、以及弹出信息框
 */
class FamousTeacherHandler extends Handler {
	final FamousTeacherGoodsActivity activity;

	FamousTeacherHandler(FamousTeacherGoodsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Called for every message, including the loading one.
		activity.refreshComplete();
		switch (message.what) {
		case R.id.doGetting: //可用于展示请求数据过程中
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;

		case R.id.doError: // 请求商品的数据失败
			DialogUtils.dismissLoadingDialog();
			((ErrorInfo)message.obj).processErrorCode(activity);
			break;

		case R.id.doSuccess: // 请求数据成功
			DialogUtils.dismissLoadingDialog();
			GoodsInfo data = (GoodsInfo) message.obj;
		
			
			// pageIndex holds the total item count, not a page number; loadMore compares it with
			// goodsList.size() to decide whether another page exists.
			activity.pageIndex = data.result.total;
						
			PullToRefreshBase.Mode cMode = activity.listView.getCurrentMode();
			LogUtil.info(FamousTeacherGoodsActivity.TAG, "mode:" + cMode + " total:"
					+ activity.pageIndex + " size:"
					+ activity.goodsList.size());
			// Only a pull-up load appends; any other mode, such as a pull-down refresh, replaces
			// the list.
			if (cMode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
				activity.goodsList.clear();
			}
			
			// When the page has no list, the list stays cleared after a refresh or unchanged after
			// a pull-up.
			if (data.result.list != null) {
				activity.goodsList.addAll(data.result.list);
			}
			activity.adapter.notifyDataSetChanged();
			break;

		}
		super.handleMessage(message);
	}
}
