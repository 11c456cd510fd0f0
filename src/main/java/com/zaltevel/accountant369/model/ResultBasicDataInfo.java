/*
 * Carries the basic reference data: subject lists, paper templates with durations, and per-subject
 * chapter lists. JsonBasicDataInfo stores its Result alongside save and expiry times.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.util.List;

public class ResultBasicDataInfo extends ModelInfo{

	public Result result;
	
	
	public static class Result{
		public List<AccountBasicChildSubject> kjSubjects;
		public List<CertSubjectInfo> certSubjects;
		public List<PaperTemplateInfo> paperTemplates;
		public List<SubjectChapterInfo> subjectChapters;
	}
	
	public static class PaperTemplateInfo{
		
		public int subjectId;
		public long duration;  //试卷时间,秒 
		public List<TemplateInfo> template;
	}
	
	public static class SubjectChapterInfo{
		
		public int subjectId;		// 科目ID
		public List<ChapterInfo> chapters;
	}
	
	
	
	/**
	 * Requires a non-null result; its four lists are not checked.
	 */
	public boolean checkResult() {

		if (error == null && result != null)
			return true;
		else
			return false;
	}
}
