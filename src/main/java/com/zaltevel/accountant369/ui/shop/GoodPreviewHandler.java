/*
 * Handles the reply to redeeming an exchange code. An error goes to processErrorCode. A success
 * whose StateInfo reports true opens ExamListActivity in the "f" exercise mode for the lowest
 * subject id in the previewed item's detail, then closes the preview.
 */
package com.zaltevel.accountant369.ui.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.exam.ExamListActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.GoodsInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

/**
 * @ClassName: GoodPreviewHandler
 * @Description:从商品预览页面跳转名师功能页面
 */
class GoodPreviewHandler extends Handler {
	final GoodPreviewActivity activity;

	GoodPreviewHandler(GoodPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.doError:
			ErrorInfo error = (ErrorInfo) message.obj;
			error.processErrorCode(activity);
			break;
		case R.id.doSuccess:
			// Needs both the reply and the activity's goodInfo, since the subject ids come from
			// goodInfo's detail.
			if (message.obj != null && activity.goodInfo != null) {
				StateInfo data = (StateInfo) message.obj;
				if (data.result.state) {
					int[] subjectIds = GoodsInfo
							.parseDetail(activity.goodInfo.result.detail).subjectIds;
					// 取最小的科目id
					int subjectId = Integer.MAX_VALUE;
					// Keeps the smallest id, so {5, 2, 9} gives 2; with an empty array, subjectId
					// stays Integer.MAX_VALUE.
					for (int sid : subjectIds) {
						if (subjectId > sid) {
							subjectId = sid;
						}
					}
					Intent intent = new Intent();
					intent.setClass(activity, ExamListActivity.class);
					intent.putExtra("title", "名师押题");
					intent.putExtra("typeindex",
							AppConfig.exerciseTypeIndex("f"));
					intent.putExtra("useFor", "f");
					intent.putExtra("subjectId", subjectId);
					activity.startActivity(intent);
					// Closing the preview means that going back from the exam list does not return
					// to it.
					activity.finish();
				}
			}
			break;
		}
		super.handleMessage(message);
	}
}
