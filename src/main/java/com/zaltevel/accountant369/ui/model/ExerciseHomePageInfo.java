/*
 * Carries per-subject practice counts in Result.list. checkResult fails when an error is set or
 * result is missing, but an empty or null list still passes.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/*
 * 获取用户做题统计信息
 */
public class ExerciseHomePageInfo extends ModelInfo implements Serializable {

	public Result result;
	public static class Result {
		public List<ExamMainSubjectInfo> list;// 按学科统计
	}

	public static class ExamMainSubjectInfo {
		/**
		 * The text fields start as null and every count starts at zero.
		 */
		public String useFor = null; 
		public String name = null; // 科目名称
		public int paperCount = 0; // 试卷数量
		public int questionCount = 0; // 题目数量
		public int useCount = 0; // 用户已做的数量
		public int unCompleteCount = 0; // 未完成数

	}

	@Override
	public boolean checkResult() {
		return (error == null && result != null);
	}

}
