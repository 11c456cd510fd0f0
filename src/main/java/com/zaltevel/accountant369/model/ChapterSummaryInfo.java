/*
 * Response model whose result field is a direct list of per-chapter question and answer counts,
 * each with per-section counts beneath it.
 */
package com.zaltevel.accountant369.model;

import java.util.List;

// 每章答题汇总
public class ChapterSummaryInfo extends ModelInfo {
	public List<Summary> result;

	public static class Summary {
		public int chapterId;
		public int questionCount;
		public int answerCount;
		public List<SectionSumary> sectionSumarys;
	}

	public static class SectionSumary {
		public int sectionId;
		public int questionCount;
		public int answerCount;
	}

	public static class Result {
		public List<Summary> result;
	}
}
