package com.zaltevel.accountant369.model;

import java.util.List;

public class HistoryInfo extends ModelInfo {

	public Result result;

	public static class Result {
		public int total;
		public List<PaperInfo> list;
	}

	public static class PaperInfo {
		public String jobId;
		public String jobName;
		public String paperId;
		public int sectionId;
		public String source; // n 自由练习 o 章节练习 k 知识点练习 j 作业 m 考试 p 模拟考
		public String paperName; // 试卷名称
		public int questionSum; // 试题数量
		/**
		 * A String while questionSum is an int, so parse it before comparing the two.
		 */
		public String finishSum; // 完成数量
		public int rightNum; // 正确数量
		public int errorNum; // 错误数量
		public double difficultyFactor;
		public String answerState; // y：做过 n 未做过
		public String lastAnswerTime; // 最后答题时间
		public String cardId; // 试卷卡ID
		public String endTime; // 结束时间
		public String submitTime; // 提交时间
		/**
		 * Sent as a string, unlike the long times in JobInfo.
		 */
		public String serverTime; // 服务器当前时间
		public String useFor; // 用途（g：综合 a：练习 m：考核）
	}
}
