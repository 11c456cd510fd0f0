package com.zaltevel.accountant369.model;

import java.util.List;

public class AnswersReportInfo extends ModelInfo {

	public static class AnswerMap {
		public String questionId; // 大题id
		public String questionType; // 题型 (o,s,m等)
		public int questionNo; // 题号
		public double rightRate; // 正确率
		public long durationAve; // 平均作答用时
		public String parentId; // 父Id
		public String parentType; // 父类型 (o,c,e,r等)
		public String answerRate; // 作答率
	}

	public static class Result {
		public List<AnswerMap> list;
	}

	public Result result;

}
