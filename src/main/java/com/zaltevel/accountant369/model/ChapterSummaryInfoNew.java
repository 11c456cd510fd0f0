package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.util.List;

public class ChapterSummaryInfoNew extends ModelInfo {
	public Result result;

	// 每章答题汇总
	public static class SummaryInfo {
		public int chapterId; // int   	章节ID
	    public List<PaperSummaryInfo> paperInfos; // Object[]   	试卷数据
	}
	
	// 每套答题汇总
	public static class PaperSummaryInfo {
	    public int sectionId;// int   	试卷ID
	    public String paperName;//String   	试卷名称
	    public int questionSum;// 	int   	套题总数
	    public int answerSum;// 	int   	答题总数
	}

	public static class Result {
		public List<SummaryInfo> list;//Object[]   	每章数据
	}
	
	@Override
	public boolean checkResult() {
		return error == null && result != null;
	}
}
