package com.zaltevel.accountant369.ui.paper;

import com.zaltevel.accountant369.model.Question;
import com.zaltevel.accountant369.ui.manager.AccountConstants;

import java.util.Comparator;

/**
 * Orders questions by the numeric id AccountConstants gives their type, ascending; equal types
 * keep their order under a stable sort.
 */
class QuestionComparator implements Comparator<Question> {

	@Override
	public int compare(Question left, Question right) {
		return typeId(left) - typeId(right);
	}

	private static int typeId(Question question) {
		return question.questionType == null ? -1 : AccountConstants.getCodeId(question.questionType);
	}
}
