package com.zaltevel.accountant369.ui.bar;

import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.model.CertSubjectInfo;
import com.zaltevel.accountant369.ui.common.ChoicePopup;
import com.zaltevel.accountant369.ui.manager.SubjectIdManager;

/**
 * Choosing a subject in the bar's popup stores it as the current subject and tells every
 * registered subject listener (the bar itself included).
 */
class SubjectItemSelectListener implements ChoicePopup.OnChoiceListener {

    final TopbarChoiceSubject topbar;

    SubjectItemSelectListener(TopbarChoiceSubject topbar) {
        this.topbar = topbar;
    }

    @Override
    public void onChoice(int position) {
        CertSubjectInfo subject = (CertSubjectInfo) topbar.adapter.getItem(position);
        if (subject.subjectId != UserManager.getInstance(topbar.context).getSubjectId()) {
            UserManager.getInstance(topbar.context).setSubjectId(subject.subjectId);
            SubjectIdManager.notifyChange();
        }
    }
}
