/*
 * Carries a page of questions with paging fields and a card id.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.util.List;

public class ResultPaperInfo extends ModelInfo {

	public Result result;

	public static class Result {
		public int pageNum;
		public int pageSize;
		public int count;
		/**
		 * list and questions are separate Question lists, and nothing here ties them together.
		 */
		public List<Question> list;
		public List<Question> questions;
		public int total;
		public String cardId;
	}
}
