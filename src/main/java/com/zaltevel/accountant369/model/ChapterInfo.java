/*
 * Chapter record holding its subject id and a list of sections.
 */
package com.zaltevel.accountant369.model;

import java.util.ArrayList;
import java.util.List;

public class ChapterInfo {
	public int chapterId;
	public String chapterName;
	public String display;
	public String content;
	public int subjectId;//对应的科目ID
	public List<SectionInfo> sections;
	public ChapterInfo() {
	}
	
	/**
	 * The no-argument constructor leaves sections null, while this one starts an empty list ready
	 * for appending.
	 */
	public ChapterInfo(int chapterId) {
		this.chapterId = chapterId;
		this.sections = new ArrayList<SectionInfo>();
	}
}
