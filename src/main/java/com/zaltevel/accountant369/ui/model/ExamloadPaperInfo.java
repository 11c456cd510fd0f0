/*
 * Describes a loaded exam paper. Result holds the job, the questions (in questions or in the paged
 * list, with total, count, pageSize and pageNum) and the answer card id. Each Question mixes
 * server fields with client answering state: times, choice flags, the selected option and a
 * right/wrong mark. A question may nest ChildQuestions that carry the same kind of state.
 * checkResult requires both no error and a non-null result.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/*
 * 加载试卷
 */
public class ExamloadPaperInfo extends ModelInfo implements Serializable {

    public Result result;

    /**
     * This is stricter than the base check: a reply with no error but no result also fails.
     */
    @Override
    public boolean checkResult() {
        return (error == null && result != null);
    }

    public static class Result {
        public Jobs job;
        /**
         * There are two lists of the same type, questions and the paged list; nothing here chooses
         * between them or merges them.
         */
        public List<ExamloadPaperInfo.Question> questions;
        public List<ExamloadPaperInfo.Question> list;

        public int total;
        public int count;
        public int pageSize;
        public int pageNum;

        public String cardId;
    }

    public static class Question implements Serializable {
        public String questionId;
        public String questionType;
        public List<OptionSet> optionSet;
        public String[] optionSet2;
        public String content;
        public String contentType;
        public int sectionId;
        public String analysis;
        public int questionSno;
        public String answerSet;
        public String difficultyType;
        public int collectFlag;
        public String useFor;
        public int subjectId;
        public int chapterId;
        public int knowId;

        public String parentId;
        public String parentType;

        public String noteContent;
        public String source;

        /** 该变量为客户端使用,(被分配到的分组下标值,从0开始) */
        public int groupIndex = 0;

        /**
         * Start and end stamps are strings that begin null. time holds the answering duration on
         * its own, and nothing here computes it from the stamps.
         */
        public String startTime = null;
        public String endTime = null;
        public long time = 0;// 记录答题用时
        /**
         * There is one flag per option in a fixed array of four slots; index 4 or higher is out of
         * range.
         */
        public boolean chooseState[] = new boolean[4];

        /** 正确率 */
        public double rightRate;
        /**
         * Starts as "n", so a question counts as wrong until something sets "y".
         */
        public String isAnswerRight = "n";// y：对/n：错

        /**
         * Starts as the literal text "rightAnswer", whereas ChildQuestions starts its rightAnswer
         * as null.
         */
        public String rightAnswer = "rightAnswer";// 正确答案
        public String rightPercent = null; // 全对比例

        // 子题
        public List<ChildQuestions> childQuestions;

        /** 选中情况 */
        public int selectedOptionSet = -1;

        public String state;

    }

    /**
     * Mirrors Question's fields for a sub-question, but has no groupIndex, rightRate, noteContent,
     * source or nested childQuestions.
     */
    public static class ChildQuestions implements Serializable {

        public String questionId;
        public String questionType;
        public String[] optionSet2;
        public List<OptionSet> optionSet;
        public String content;
        public String contentType;
        public int sectionId;
        public String analysis;
        public int questionSno;
        public String answerSet;
        public String difficultyType;
        public int collectFlag;
        public String useFor;
        public int subjectId;
        public int chapterId;
        public int knowId;

        public String parentId;
        public String parentType;

        public String isAnswerRight = "n";// y：对/n：错

        public String rightAnswer = null;// 正确答案
        public String rightPercent = null; // 全对比例

        public String startTime = null;
        public String endTime = null;
        public long time = 0;// 记录答题用时
        /**
         * Same four-slot limit as in Question: option index 4 or higher is out of range.
         */
        public boolean chooseState[] = new boolean[4];

        /** 选中情况 */
        public int selectedOptionSet = -1;

        public String state;
    }

    public static class OptionSet implements Serializable {
        public String letter;
        public String content;
        /**
         * isAnswer is a "y"/"n" string. isSelected is a boolean whose default, false, means the
         * option is not chosen.
         */
        public String isAnswer; // 是否是正确答案(n:否,y:是)
        public boolean isSelected; // 是否是用户的答案
    }

    public static class Jobs{
        /**
         * Boxed Long, so these times are null when the reply omits them.
         */
        public Long publishAnswerTime;
        public String jobId;
        public Long serverTime;
        public String jobName;
    }

}
