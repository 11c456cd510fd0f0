/*
 * Models a paged list of past papers with their job, card, state and timing fields. The class
 * keeps the base checkResult, which passes when there is no error, even if result is null.
 */
package com.zaltevel.accountant369.ui.model;

import java.util.List;

public class HistoryInfo extends ModelInfo {

	public Result result;

	public static class Result {
		public List<PaperInfo> list;
		public int total;
	}

	public static class PaperInfo {
		public String jobId;
		public String paperId;
		public String cardId;
		public String jobName;
		public String paperName;
		public String endTime;
		public String answerState; 	// 答卷状态(n:未提交/y:已提交/s:发布答案)
		public int sectionId; 		// 考试可用性:考试：1/练习：2/专项训练：3/错题：0
		public String lastAnswerTime; // 最近作答时间
		public String serverTime; 	// 服务器当前时间
		/**
		 * finishSum is text rather than a number, so it must be parsed before any arithmetic.
		 */
		public String finishSum; 	// 作答数量
		public String submitTime;
		public String source; 		// 来源(z:组织/ea:公用/er:易题)
		public String useFor;
	}

}
