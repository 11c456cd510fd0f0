/*
 * Response model for class exercises: result.total and a list of entries, each describing a job
 * and its paper through string fields plus a numeric sectionId. It extends ErrorInfo and declares
 * the jsonrpc and id envelope fields itself.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

public class ClassExerciseInfo extends ErrorInfo implements Serializable {

    public String jsonrpc;
    public String id;
    public Result result;

    public static class Result {
        public int total;
        public List<ClassExercise> list;
    }

    public static class ClassExercise {
        public String jobId;
        public String answerState;
        public String finishSum;
        public String jobName;
        public String paperName;
        public String paperId;
        public String useFor;
        public String source;
        public String cardId;
        public String submitTime;
        public String lastAnswerTime;
        public String endTime;
        public int sectionId;
    }
}
