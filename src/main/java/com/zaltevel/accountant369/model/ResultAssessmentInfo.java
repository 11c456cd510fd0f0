/*
 * Carries a study assessment: weak sections, practice totals, a percent accuracy and a dated list
 * of predicted scores. It extends the ModelInfo from ui.model.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

public class ResultAssessmentInfo extends ModelInfo {

	public Result result;

	public static class Result implements Serializable {
		public List<WeakPoint> weakSpots; // 真题中薄弱点
		public int exerciseDays; // 练习天数
		public int paperSum; // 练习试卷数
		public int questionSum; // 完成试题总数
		public double rightRate; // 做题正确率（百分制）
		public List<DateScore> forecastScoreList; // 预测分数
	}

	public static class DateScore implements Serializable {
		public String date; // 日期（yyyyMMdd）
		public float score; // 预测分数（百分制）
	}

	public static class WeakPoint implements Serializable {
		public int sectionId;
		public int questionSum; // 完成试题总数
		public int rightSum; // 正确试题总数
		public double rightRate;// 做对比率
	}

	/**
	 * Passes only when no error came back and result is present; the lists inside may still be
	 * null.
	 */
	public boolean checkResult() {

		if (error == null && result != null)
			return true;
		else
			return false;
	}

}
