/*
 * Maps the teacher class list's two pull gestures to paging: pulling down reloads the first page,
 * and pulling up asks for the next one. TeacherClassHandler reads the list's current mode to
 * choose between appending and replacing.
 */
package com.zaltevel.accountant369.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.accountant369.framework.util.LogUtil;

class TeacherRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final HomePageFragmentTeacher teacher;

	TeacherRefreshListener(HomePageFragmentTeacher teacher) {
		this.teacher = teacher;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		LogUtil.debug("HomePageFragmentTeacher", "onPullDownToRefresh...");
		teacher.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		LogUtil.debug("HomePageFragmentTeacher", "onPullUpToRefresh...");
		teacher.loadNextPage();
	}
}
