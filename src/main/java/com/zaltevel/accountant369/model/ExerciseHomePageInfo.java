/*
 * Carries the exercise home page reply as a list of per-usage summaries with paper and question
 * counts.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class ExerciseHomePageInfo extends ModelInfo implements Serializable{

	public Result result;

	public static class Result{
		public List<ExamMainSubjectInfo> list;
	}
	
	public static class ExamMainSubjectInfo{
		public String useFor = null;			// 用途（g：综合 a:练习 m:考核）
		public String name = null;				// 名称
		public int paperCount = 0;				// 试卷数量
		public int questionCount = 0;			// 试题数量
		public int useCount = 0;				// 应做数量
		public int unCompleteCount = 0;			// 可以做数
	}
	
	/**
	 * Stricter than ModelInfo.checkResult, because a reply with no error but a null result still
	 * fails; result.list itself may still be null.
	 */
	public boolean checkResult() {
		
		if (error == null && result != null) {
			return true;
		} else {
			return false;
		}
	}
}
