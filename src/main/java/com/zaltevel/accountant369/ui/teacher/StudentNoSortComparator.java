/*
 * Orders StudentsInfo entries by their studentNo string: ascending when the activity's sortMode is
 * 1, descending for any other value, including the -2 that follows a repeated header tap.
 */
package com.zaltevel.accountant369.ui.teacher;

import com.zaltevel.accountant369.ui.model.StudentsInfo;

import java.util.Comparator;

/**
 * 学号排序
 * 
 */
class StudentNoSortComparator implements Comparator {
	final ClassStudentListActivity activity;
	
	StudentNoSortComparator(ClassStudentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(Object o1, Object o2) {  
		return compareByStudentNo((StudentsInfo) o1, (StudentsInfo) o2);
	}
	
	public int compareByStudentNo(StudentsInfo x, StudentsInfo y) {
		// Numbers compare as text, so "10" sorts before "9" in ascending order.
		if (activity.sortMode == 1) {
			//升序
			return x.studentNo.compareTo(y.studentNo);
		} else {
			//降序
			return -1 * x.studentNo.compareTo(y.studentNo);
		}
	} 
}
