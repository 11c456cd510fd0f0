/*
 * Receives paged class-list replies for the teacher home fragment on the given looper, and every
 * message first ends the pull-to-refresh animation. On success, a pull-up page is appended to
 * classList and to the per-organ cache subjectClassMap under the static organId. Any other mode
 * clears both before adding. The empty view is hidden once classList has items, and the adapter is
 * notified.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.common.EmptyViewHelper;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ResultClassInfo;

class TeacherClassHandler extends Handler
{
	final HomePageFragmentTeacher teacher;

	TeacherClassHandler(HomePageFragmentTeacher teacher, Looper looper) {
		super(looper);
		this.teacher = teacher;
	}

	@Override
	public void handleMessage(Message msg)
	{
		teacher.completeRefresh();
		switch (msg.what) {
			case R.id.doError:
				((ErrorInfo) msg.obj).processErrorCode(teacher.getActivity());
				break;
			case R.id.doSuccess:
				ResultClassInfo resultClassInfo = (ResultClassInfo) msg.obj;
				// totalCount is taken from the reply even when its list is null.
				teacher.totalCount = resultClassInfo.result.total;
				if (resultClassInfo.result.list != null) {
					PullToRefreshBase.Mode mode = teacher.listView.getCurrentMode();
					LogUtil.debug("HomePageFragmentTeacher",
							"mode:" + mode + " total:" + teacher.totalCount + " size:" + teacher.classList.size());
					// Pull-up means a following page, so both stores grow; 20 cached classes plus
					// a 10-item page give 30.
					if (mode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
						// An invalid organId skips the cache, but the page still goes into
						// classList below.
						if (!StringUtils.isInvalidId(HomePageFragmentTeacher.organId)) {
							if (teacher.subjectClassMap.containsKey(HomePageFragmentTeacher.organId)) {
								teacher.subjectClassMap.get(HomePageFragmentTeacher.organId).addAll(
										resultClassInfo.result.list);
							} else {
								teacher.subjectClassMap.put(HomePageFragmentTeacher.organId,
										resultClassInfo.result.list);
							}
						}
					} else {
						teacher.classList.clear();
						if (!StringUtils.isInvalidId(HomePageFragmentTeacher.organId)) {
							if (teacher.subjectClassMap.containsKey(HomePageFragmentTeacher.organId)) {
								teacher.subjectClassMap.get(HomePageFragmentTeacher.organId).clear();
								teacher.subjectClassMap.get(HomePageFragmentTeacher.organId).addAll(
										resultClassInfo.result.list);
							} else {
								// The reply's own list object becomes the cache entry, so later
								// pages append to that same list.
								teacher.subjectClassMap.put(HomePageFragmentTeacher.organId,
										resultClassInfo.result.list);
							}
						}
					}
					teacher.classList.addAll(resultClassInfo.result.list);

					if (teacher.classList.size() > 0) {
						EmptyViewHelper.hideEmptyView(teacher.getActivity());
					}

					teacher.classAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
