/*
 * Carries a page of exam papers with a total; each Paper has stats such as answer count,
 * difficulty and average score.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

public class ResultExamPaperInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result implements Serializable {
		public int total;
		public List<Paper> list;
	}

	public static class Paper implements Serializable {
		public String paperId;
		public String paperName;
		public int subjectId;
		public String createTime;
		public int answerSum;
		public int newSign;
		public double difficultyFactor;
		public double scoreAvg;
		public int level; // 该试卷所属难度。
	}
	
	public boolean checkResult() {

		// Also requires result.list, so a reply missing the list fails while an empty list passes.
		if (error == null && result != null && result.list != null)
			return true;
		else
			return false;
	}

}
