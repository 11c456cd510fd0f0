package com.zaltevel.accountant369.model;

public class TemplateInfo {

	// 题目模板
	public String questionType; // 题目类型
	public int count; // 题目个数
	public double score; // 每小题分数
}
