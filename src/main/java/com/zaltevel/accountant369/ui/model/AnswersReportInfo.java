/*
 * Holds per-question answer statistics in result.list, each entry keyed by question and parent
 * ids, with rates and an average duration; validity checking comes from ModelInfo.
 */
package com.zaltevel.accountant369.ui.model;

import java.util.List;

public class AnswersReportInfo extends ModelInfo {
    public Result result;

    public static class AnswerMap {
        public String questionId;
        public String questionType;
        public String parentType;
        public String parentId;
        public int questionNo;
        public String answerRate;
        public double rightRate;
        public long durationAve;
    }

    public static class Result {
        public List<AnswerMap> list;
    }
}
