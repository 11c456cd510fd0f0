/*
 * Reacts to a subject change by reading the new subject from UserManager, dropping the old
 * forecast and chart, and then reloading. Nothing happens while the fragment's activity field is
 * null.
 */
package com.zaltevel.accountant369.ui;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.SubjectIdManager;

/**
 * Another subject was chosen in the bar: the page reloads its forecast for it.
 */
class SubjectChangeAdapter implements SubjectIdManager.ISubjectIdChange {

    final HomePageTabFragment fragment;

    SubjectChangeAdapter(HomePageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void change() {
        if (fragment.activity == null) {
            return;
        }
        // This must come before loadData so the reload asks for the new subject.
        fragment.subjectId = UserManager.getInstance(fragment.activity).getSubjectId();
        fragment.assessmentInfo = null;
        fragment.resetChart();
        fragment.loadData();
    }
}
