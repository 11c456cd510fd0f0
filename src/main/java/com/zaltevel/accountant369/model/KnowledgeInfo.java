/*
 * Holds one knowledge point; its fields match ExamChaptersInfo.Knows.
 */
package com.zaltevel.accountant369.model;

public class KnowledgeInfo{

	public int knowId;
	public int sectionId;
	public String knowName;
	public String content;
	public String display;
}
