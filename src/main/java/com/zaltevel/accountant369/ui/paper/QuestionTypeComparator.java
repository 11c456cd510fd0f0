/*
 * Orders questions by the code AccountConstants.getCodeId gives each question type, lowest first,
 * so sorting puts questions whose types share a code next to each other.
 */
package com.zaltevel.accountant369.ui.paper;

import com.zaltevel.accountant369.ui.manager.AccountConstants;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

import java.util.Comparator;

class QuestionTypeComparator implements Comparator<ExamloadPaperInfo.Question> {

    final StudentPaperActivity activity;

    QuestionTypeComparator(StudentPaperActivity studentpaperactivity) {
        activity = studentpaperactivity;
    }

    @Override
    public int compare(ExamloadPaperInfo.Question question, ExamloadPaperInfo.Question question1) {
        return compareByType(question, question1);
    }

    public int compareByType(ExamloadPaperInfo.Question question, ExamloadPaperInfo.Question question1) {
        int left = AccountConstants.getCodeId(question.questionType);
        int right = AccountConstants.getCodeId(question1.questionType);
        // Plain subtraction: a type coded 1 sorts before one coded 3, since 1 - 3 is negative;
        // equal codes give 0.
        return left - right;
    }
}
