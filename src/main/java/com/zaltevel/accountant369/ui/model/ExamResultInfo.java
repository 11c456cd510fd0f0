/*
 * Holds the reply for an exam result: Result carries the answer card, the answered questions
 * (reusing the paper-loading question model), scores, answer tallies and a job summary.
 * ExamResultInfo keeps the base checkResult, so a reply with no error passes even when result is
 * null.
 */
package com.zaltevel.accountant369.ui.model;

import java.util.List;

/*
 * 获取智能考试结果
 */
public class ExamResultInfo extends ModelInfo {

	public Result result;

	/**
	 * The timing and score fields appear twice, directly here and inside card. They are separate
	 * fields, and nothing here keeps the two copies in step.
	 */
	public static class Result {
		public Card card; // 答题卡信息
		public List<ExamloadPaperInfo.Question> questions;// 题目
		public int answerDuration;
		public String answerState;
		public String beginTime;
		public String pauseTime;
		public String cardId;
		public double passScore;
		public String passState;
		public String submitTime;
		public double score;
		public double total;
		public Jobs job; // 当前任务基本信息

		/**
		 * These tallies are plain fields; nothing here derives them from questions.
		 */
		public int errorCount;
		public int rightCount;
		public int questionCount;
		public double lastScore;
	}

	public static class Jobs {
		public String jobId; // 任务ID(针对考试的任务ID)
		public String jobName;
		/**
		 * Boxed Long, so these times stay null rather than 0 when the reply leaves them out.
		 */
		public Long publishAnswerTime;
		public Long serverTime;
	}

	public static class Card {
		public int answerDuration;
		public String answerState;
		public String beginTime;
		public String pauseTime;
		public String cardId;
		public double passScore;
		public String passState;
		public String submitTime;
		public double score;
		public double total;
	}

	/**
	 * This is an inner (non-static) class, unlike the others, so creating one needs an
	 * ExamResultInfo instance.
	 */
	public class OptionSet {
		public String isAnswer; // 0-错误,1-正确
		public String content;
		public String letter;
	}

}
