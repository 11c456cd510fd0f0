/*
 * Replaces the exam paper fragment's paper list with a successful reply, sorts it through
 * ExamPaperFragment.sortPapers and redraws it. Other messages, replies failing checkResult and a
 * fragment without activity2 leave the list untouched.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ResultExamPaperInfo;

/**
 * The sprint papers of the subject fill the paper row (sorted).
 */
class PaperHandler extends Handler {

    final ExamPaperFragment fragment;

    PaperHandler(ExamPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != R.id.doSuccess || fragment.activity2 == null) {
            return;
        }
        ResultExamPaperInfo info = (ResultExamPaperInfo) msg.obj;
        if (!info.checkResult()) {
            return;
        }
        // examInfo keeps the whole reply alongside the copied list.
        fragment.examInfo = info;
        fragment.papers.clear();
        fragment.papers.addAll(info.result.list);
        ExamPaperFragment.sortPapers(fragment.papers, fragment.activity2);
        fragment.adapter2.notifyDataSetChanged();
    }
}
