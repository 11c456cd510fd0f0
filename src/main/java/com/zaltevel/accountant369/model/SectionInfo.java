package com.zaltevel.accountant369.model;

import java.util.List;

/*
 * 小节
 */
public class SectionInfo{
	public int chapterId; //章
	public int sectionId; //节
	public String sectionName;//小节名称
	public String content;//小节内容
	public String display; //展示形式：0为列表文字展示，1为图片展示，2为PDF在线阅读
	public List<KnowledgeInfo> knows;
}
