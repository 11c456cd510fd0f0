/*
 * Applies the class list request's messages to ClassListActivity: the loading dialog shows on
 * doGetting and closes on either outcome, and an error result processes its own error code.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.model.ResultClassInfo;

class ClassListHandler extends Handler {
	final ClassListActivity activity;

	ClassListHandler(ClassListActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doGetting:
			DialogUtils.showLoadingDialog(activity, R.string.loading);
			break;
		case R.id.doSuccess:
			DialogUtils.dismissLoadingDialog();
			ResultClassInfo result = (ResultClassInfo) msg.obj;
			activity.classes.clear();
			// Only the inner list is null-checked. The list layout is made visible once classes is
			// non-empty and is never hidden here, so an empty reload keeps whatever visibility it
			// had.
			if (result.result.list != null) {
				activity.classes.addAll(result.result.list);
			}
			activity.adapter.notifyDataSetChanged();
			if(activity.classes.size()>0){
				activity.listLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.doError:
			DialogUtils.dismissLoadingDialog();
			ResultClassInfo errorResult = (ResultClassInfo) msg.obj;
			errorResult.processErrorCode(activity);
			break;
		}
		super.handleMessage(msg);
	}
}
