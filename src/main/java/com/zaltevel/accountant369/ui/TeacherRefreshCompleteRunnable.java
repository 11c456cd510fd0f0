/*
 * Runnable that ends the teacher list's pull-to-refresh state by calling onRefreshComplete on its
 * list view.
 */
package com.zaltevel.accountant369.ui;

class TeacherRefreshCompleteRunnable implements Runnable
{
	final HomePageFragmentTeacher teacher;

	TeacherRefreshCompleteRunnable(HomePageFragmentTeacher teacher) {
		this.teacher = teacher;
	}

	@Override
	public void run()
	{
		teacher.listView.onRefreshComplete();
	}
}
