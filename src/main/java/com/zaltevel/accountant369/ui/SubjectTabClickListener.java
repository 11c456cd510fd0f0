/*
 * Switches between the fragment's three subject tabs. The tapped button's 0-based index goes into
 * currentTab, then the tab is highlighted and its exam data is loaded.
 */
package com.zaltevel.accountant369.ui;

import android.view.View;

class SubjectTabClickListener implements View.OnClickListener {
    final MainExamFragment fragment;

    SubjectTabClickListener(MainExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.tabButton1) {
            // currentTab is written first because ExamItemClickListener later reads it to choose
            // the list. Tapping the tab that is already shown still reloads its data.
            fragment.currentTab = 0;
            fragment.selectTab(fragment.currentTab);
            fragment.loadExamData(fragment.currentTab);
        }

        if (v == fragment.tabButton2) {
            fragment.currentTab = 1;
            fragment.selectTab(fragment.currentTab);
            fragment.loadExamData(fragment.currentTab);
        }
        if (v == fragment.tabButton3) {
            fragment.currentTab = 2;
            fragment.selectTab(fragment.currentTab);
            fragment.loadExamData(fragment.currentTab);
        }
    }
}
