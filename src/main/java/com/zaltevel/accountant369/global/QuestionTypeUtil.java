package com.zaltevel.accountant369.global;

import com.zaltevel.accountant369.framework.util.QuestionTypeFormatter;

/** 题型代码转中文名 (同 QuestionTypeFormatter)。 */
public class QuestionTypeUtil {

	public static String getTypeName(String questionType) {
		return QuestionTypeFormatter.format(questionType);
	}
}
