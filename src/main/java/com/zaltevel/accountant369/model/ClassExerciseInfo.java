package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class ClassExerciseInfo extends ErrorInfo implements Serializable {
	public static class ClassExercise {
		public String paperId; // 试卷id
	    public String paperName; // 试卷名称
	    public String jobId; // 批量发布题目的 jobId
	    public String jobName;
	    public String finishSum; // 完成人数
	    public String submitTime; // 提交时间
	    public String endTime; // 截止时间
	    public String source; // 试卷来源
	    public String useFor; // 试卷用途
	    public String cardId; // 卡片ID
	    public String answerState; // 学生答题状态
	    public String lastAnswerTime; // 最后答题时间
	    public int sectionId;
	}

	public static class Result {
		public int total; // 记录总数
		public List<ClassExercise> list; // 数据列表
	}

	public String id; // 请求 ID
	public String jsonrpc; // json rpc 版本
	public Result result; // 结果
}
