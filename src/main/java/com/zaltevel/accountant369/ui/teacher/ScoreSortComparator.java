/*
 * Orders StudentsInfo entries for ClassStudentListActivity, reading the activity's sortMode on
 * every comparison. A sortMode of 0 sorts ascending, and any other value reverses the
 * finished-versus-unfinished and score comparisons.
 */
package com.zaltevel.accountant369.ui.teacher;

import com.zaltevel.accountant369.ui.model.StudentsInfo;

import java.util.Comparator;

/**
 * 成绩排序
 * 
 */
class ScoreSortComparator implements Comparator {
	final ClassStudentListActivity activity;
	
	ScoreSortComparator(ClassStudentListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(Object o1, Object o2) {  
		return compareByScore((StudentsInfo) o1, (StudentsInfo) o2);
	}

	/**
	 * 1. 都未完成时使用studentNo排序
	 * 2. 只有一个完成时,按排序方向区分完成与未完成
	 * 3. 两个都完成时比较成绩,成绩相同时使用studentNo排序
	 * @param x
	 * @param y
	 */
	public int compareByScore(StudentsInfo x, StudentsInfo y) {
		// A null on either side compares as equal.
		if (x == null | y == null) return 0;
		int r = 1;
		if (activity.sortMode != 0) {
			//降序
			r = -1;
		}
		// r is not applied when both are unfinished or scores tie, so those cases stay in
		// ascending studentNo. For example, with r = -1, finished scores of 80 and 90 return 1,
		// which puts 90 first and places finished students before unfinished ones.
		if (!x.isFinish && !y.isFinish) {
			//都未完成,使用studentNo进行排序
			return x.studentNo.compareTo(y.studentNo);
		} else if (!x.isFinish && y.isFinish) {
			//x未完成,y完成
			return -1 * r;
		} else if (x.isFinish && !y.isFinish) {
			//x完成,y未完成
			return 1 * r;
		} else if (x.score == y.score) {
			//都完成,并且相同时用学号排序
			return x.studentNo.compareTo(y.studentNo);
		} else if (x.score < y.score) {
			//x成绩较低
			return -1 * r;
		} else {
			//x成绩较高
			return 1 * r;
		}
	} 
}
