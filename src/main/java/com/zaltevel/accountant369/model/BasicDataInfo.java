/*
 * Response model bundling subjects, each subject's question types and chapters, and a kjSubjects
 * tree; checkResult accepts it only when there is no error and result is non-null.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class BasicDataInfo extends ModelInfo implements Serializable {

	public static class SubjectInfo {
		public int subjectId;
		public String subjectName;
	}
	public static class QuestionTypeInfo {
		public String typeName;
		public String questionType;
		/**
		 * The values 20 and 100 remain when an instance is built through its constructor and these
		 * fields are not assigned afterwards.
		 */
		public int paperDefaultCount = 20;
		public int paperMaxCount = 100;
	}

	public static class SubjectQuestionTypeInfo {
		public int subjectId;
		public List<QuestionTypeInfo> questionTypes;
	}
	
	public static class SubjectChapterInfo {
		public int subjectId;
		public List<ChapterInfo> chapters;
	}
	
	public static class Result {
		public List<SubjectInfo> subjects;
		public List<SubjectQuestionTypeInfo> subjectQuestionTypes;
		public List<SubjectChapterInfo> subjectChapters;
		public List<AccountBasicChildSubject> kjSubjects;
	}

	public Result result;
	
	@Override
	public boolean checkResult() {
		return error == null && result != null;
	}
}
