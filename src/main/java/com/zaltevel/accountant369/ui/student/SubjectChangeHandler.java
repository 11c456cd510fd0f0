/*
 * Reacts to a subject switch: the new subject id and name are copied from UserManager into the
 * fragment, the paper list is emptied and redrawn, and setupPager is then called.
 */
package com.zaltevel.accountant369.ui.student;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.SubjectIdManager;

/**
 * Another subject was chosen in the bar: the paper page loads that subject's papers.
 */
class SubjectChangeHandler implements SubjectIdManager.ISubjectIdChange {

    final ExamPaperFragment fragment;

    SubjectChangeHandler(ExamPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void change() {
        if (fragment.activity2 == null) {
            return;
        }
        UserManager user = UserManager.getInstance(fragment.activity2);
        fragment.subjectId = user.getSubjectId();
        fragment.subjectName = user.getSubjectName();
        // The list is cleared and redrawn first so the old subject's papers disappear before any
        // new ones arrive.
        fragment.papers.clear();
        fragment.adapter2.notifyDataSetChanged();
        fragment.setupPager();
    }
}
