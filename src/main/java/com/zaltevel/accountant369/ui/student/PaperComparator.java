/*
 * Orders papers by their createTime strings, with the sign flipped by the given order.
 */
package com.zaltevel.accountant369.ui.student;

import com.zaltevel.accountant369.model.ResultExamPaperInfo;

import java.util.Comparator;

/**
 * Papers by creation time: order 1 oldest first, -1 newest first.
 */
class PaperComparator implements Comparator<ResultExamPaperInfo.Paper> {

    final int order;

    PaperComparator(int order) {
        this.order = order;
    }

    @Override
    public int compare(ResultExamPaperInfo.Paper a, ResultExamPaperInfo.Paper b) {
        // Null times count as the empty string, so they sort first with order 1 and last with -1.
        // The comparison is lexicographic, so it follows time order only when all strings share
        // one format.
        String ta = a.createTime == null ? "" : a.createTime;
        String tb = b.createTime == null ? "" : b.createTime;
        return order * ta.compareTo(tb);
    }
}
