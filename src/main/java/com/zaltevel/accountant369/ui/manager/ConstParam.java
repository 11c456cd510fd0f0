/*
 * Holds the app's shared string and int codes: update levels, distribution channel ids, and
 * one-letter codes for user type, range, difficulty, organisation, purpose, question type and
 * assignment type. Two helpers turn assignment-type and question-type codes into Chinese display
 * labels. The same letter recurs across groups, such as "p" for private and person or "s" for
 * single-choice and student, so a code means something only alongside its field.
 */
package com.zaltevel.accountant369.ui.manager;

import java.util.HashMap;
import java.util.Map;

public class ConstParam {
	/**
	 * The three update levels rank from 1 (no update) to 3 (forced).
	 */
	public static final int VERSION_NOT_UPDATE = 1;		// 不需更新
	public static final int VERSION_OPTION_UPDATE = 2;	// 可选更新
	public static final int VERSION_MUST_UPDATE = 3;	// 强制更新
	
	public static final String CHANNEL_360 = "acc369_360";
	public static final String CHANNEL_BAIDU = "acc369_baidu";
	public static final String CHANNEL_91 = "acc369_91";
	public static final String CHANNEL_ANZHI = "acc369_anzhi";
	public static final String CHANNEL_XIAOMI = "acc369_xiaomi";
	public static final String CHANNEL_HUAWEI = "acc369_huawei";
	public static final String CHANNEL_WANDOUJIA = "acc369_wandoujia";
	public static final String CHANNEL_TENCENT = "acc369_qq";
	public static final String CHANNEL_BAIDUANDROID = "acc369_android";
	public static final String CHANNEL_ENTERPRISE = "acc369_acc369";
	
	public static final String USER_TYPE_ORDINARY = "u";
	public static final String USER_TYPE_STUDENT = "s";
	public static final String USER_TYPE_TEACHER = "t";

	public static final String USE_RANGE_PRIVATE = "p";
	public static final String USE_RANGE_OPEN = "o";
	
	public static final String PAPER_DIFFICULT_TYPE_LOW = "l";
	public static final String PAPER_DIFFICULT_TYPE_MIDDLE = "m";
	public static final String PAPER_DIFFICULT_TYPE_HIGH = "h";
	
	public static final String ORGAN_TYPE_PERSON = "p";
	public static final String ORGAN_TYPE_ORGAN = "o";
	
	public static final String USE_FOR_FREE_EXERCISE = "g";	// 用于自由训练
	public static final String USE_FOR_CHAPTER_EXERCISE = "i"; //章节训练
	public static final String USE_FOR_IMITATE_EXAM = "j"; //模拟考试
	public static final String USE_FOR_CLASS_EXERCISE = "h"; //班级练习
	public static final String USE_FOR_TEACHER_PAPER = "f";	// 老师试卷

	public static final String QUESTION_TYPE_SINGLE = "s"; //单选题
	public static final String QUESTION_TYPE_MULTI = "m"; //多选题
	public static final String QUESTION_TYPE_JUDGE = "j"; //判断题
	public static final String QUESTION_TYPE_CALCULATE = "c"; //计算分析
	public static final String QUESTION_TYPE_EXAMPLE = "e"; //案例分析
	public static final String QUESTION_TYPE_FILL = "f"; //填空题
	public static final String QUESTION_TYPE_ENTRY = "r"; //会计分录
	

	
	/**
	 * Filled once at class load through an instance initialiser, with one label for each of the
	 * seven question-type codes.
	 */
	private static Map<String, String> sQuestionTypeMap = new HashMap<String, String>() {{
		put(QUESTION_TYPE_SINGLE, "单选题");
		put(QUESTION_TYPE_MULTI, "多选题");
		put(QUESTION_TYPE_JUDGE, "判断题");
		put(QUESTION_TYPE_CALCULATE, "计算分析");
		put(QUESTION_TYPE_EXAMPLE, "案例分析");
		put(QUESTION_TYPE_FILL, "填空题");
		put(QUESTION_TYPE_ENTRY, "会计分录");
	}};

	public static final String PAPER_ASSIGN_TYPE_INDIVIDUAL = "i";
	public static final String PAPER_ASSIGN_TYPE_COMMON = "u";
	
	
	/**
	 * Matches either code case-insensitively, so "I" also gives the individual label. Any other
	 * code returns "", and a null type throws.
	 */
	public static String getCHAssignType(String type) {
		if (type.equalsIgnoreCase(PAPER_ASSIGN_TYPE_COMMON)) {
			return "统一出题";
		} else if (type.equalsIgnoreCase(PAPER_ASSIGN_TYPE_INDIVIDUAL)) {
			return "个性出题";
		}
		return "";
	}

	/**
	 * Lookup is case-sensitive, so "S" is not matched. Unknown codes and null both return "",
	 * because the map holds no null key.
	 */
	public static String getCHQuestionType(String qtype) {
		String typeStr = "";
		if (sQuestionTypeMap.containsKey(qtype)) {
			typeStr = sQuestionTypeMap.get(qtype);
		}
		
		return typeStr;
	}
	
}
