/*
 * Holds a graded exam reply: Result carries score, pass state, timing, counts, the answered
 * questions, the exam card and the related job. It extends the ModelInfo from the ui.model
 * package, not the ModelInfo in this package.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.util.List;

public class ExamResultInfo extends ModelInfo {

	public Result result;

	public static class Result {
		public String cardId;
		public String answerState; // y n
		public int answerDuration; // 答题时间：s
		public double total;
		public double score;
		public double passScore;
		public String passState; // y：通过 n：未通过
		public String beginTime;
		public String pauseTime;
		public String submitTime;
		/**
		 * Card repeats the card-level fields of Result, such as cardId, timing, scores and pass
		 * state, as a separate nested record.
		 */
		public Card card; // 考试记录
		public int questionCount; // 考查题数
		public int rightCount; // 答对题数
		public int errorCount;
		public double lastScore; // 最高分
		public List<Question> questions;
		public Jobs job; // 作业
	}

	public static class Card {
		public String cardId; // 试卷卡ID
		public int answerDuration; // 答题时间：s
		public String beginTime;
		public String pauseTime;
		public String submitTime;
		public String answerState; // y n
		public double total;
		public double score;
		public double passScore;
		public String passState; // y：通过 n：未通过
	}

	public static class Jobs {
		public String jobId;
		public String jobName;
		public Long publishAnswerTime; // 不为空发布答案 为空不发布
		public Long serverTime; // 服务器当前时间
	}

	public class OptionSet {
		public String letter; // 选项名称
		public String content; // 选项内容
		public String isAnswer; // y：正确选项 n：错误选项
	}

}
