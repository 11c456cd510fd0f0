/*
 * Holds question and answer counts per chapter, each with the same counts per section. The result
 * field holds the list directly, while the nested Result class wraps an equal list.
 */
package com.zaltevel.accountant369.ui.model;

import java.util.List;

public class ChapterSummaryInfo extends ModelInfo {
    public List<Summary> result;

    public static class Summary {
        public int chapterId;
        public int questionCount;
        public int answerCount;
        public List<SectionSumary> sectionSumarys;
    }

    public static class SectionSumary {
        public int sectionId;
        public int questionCount;
        public int answerCount;
    }

    public static class Result {
        public List<Summary> result;
    }
}
