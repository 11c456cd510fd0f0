package com.zaltevel.accountant369.framework.util;

import com.zaltevel.accountant369.ui.manager.ConstParam;

/** 题型代码转中文名 (见 ConstParam.getCHQuestionType)。 */
public class QuestionTypeFormatter {

	public static String format(String questionType) {
		return ConstParam.getCHQuestionType(questionType);
	}
}
