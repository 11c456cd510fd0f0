/*
 * Response model of question counts grouped by subject and chapter. ErrorpageInfo adds a section
 * id to those group fields, and result holds a list of them. checkResult accepts it only when
 * there is no error and result is non-null.
 */
package com.zaltevel.accountant369.model;

import java.util.List;

public class ErrorHomepageInfo extends ModelInfo {

	public static class ErrorpageInfoSort {
		public int subjectId; // int       科目ID
		public int chapterId; // int       所属章节
		public int questionSum; // Integer       题目总数
		public List<ErrorpageInfo> list; // object[]      
		
		public ErrorpageInfoSort() {
			super();
		}
		/**
		 * Stores the four values as given, keeping the list by reference.
		 */
		public ErrorpageInfoSort(int subjectId, int chapterId, int questionSum,
				List<ErrorpageInfo> list) {
			super();
			this.subjectId = subjectId;
			this.chapterId = chapterId;
			this.questionSum = questionSum;
			this.list = list;
		}
	}
	
	public static class ErrorpageInfo extends ErrorpageInfoSort{
		public int sectionId; // int         小节ID
	}

	public static class Result {
		public List<ErrorpageInfo> list;// object[]
	}

	public Result result;
	
	@Override
	public boolean checkResult() {
		return error == null && result != null;
	}
}
