/*
 * Holds question counts keyed by subject, chapter and section, plus a grouping type that gathers
 * the entries of one chapter with a total.
 */
package com.zaltevel.accountant369.ui.model;

import java.util.List;

public class ErrorHomepageInfo extends ModelInfo {
    public Result result;

    @Override
    public boolean checkResult() {
        // Valid with no error and a non-null result, even when result.list is null.
        return error == null && result != null;
    }

    public static class Result {
        public List<ErrorpageInfo> list;
    }

    public static class ErrorpageInfo {
        public int subjectId;
        public int chapterId;
        public int sectionId;
        public int questionSum;
    }

    public static class ErrorpageInfoSort {

        public int subjectId;
        public int chapterId;
        public int questionSum;
        public List<ErrorpageInfo> list;

        public ErrorpageInfoSort() {
        }

        /**
         * Stores the given values as they are; questionSum is not computed from list.
         */
        public ErrorpageInfoSort(int subjectId, int chapterId, int questionSum, List<ErrorpageInfo> list) {
            this.subjectId = subjectId;
            this.chapterId = chapterId;
            this.questionSum = questionSum;
            this.list = list;
        }
    }
}
