package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;

import com.zaltevel.accountant369.model.CertSubjectInfo;

import java.util.List;

/**
 * Subjects of one certificate, for the subject choice in the title bar.
 */
public class CertSubjectAdapter extends ChoiceAdapter<CertSubjectInfo> {

    public CertSubjectAdapter(Context context, List<CertSubjectInfo> subjects) {
        super(context, subjects);
    }

    @Override
    protected String getText(CertSubjectInfo item) {
        return item.subjectName;
    }
}
