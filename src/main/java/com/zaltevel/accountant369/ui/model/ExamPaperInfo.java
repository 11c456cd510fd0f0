/*
 * Response holding a list of exam papers with total and count figures; each paper gives its
 * identity, state, price and free flag, usage counts and averages.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

public class ExamPaperInfo extends ModelInfo implements Serializable {
    public Result result;

    public static class Result {
        public int total;
        public int count;
        public List<Paper> list;
    }

    /**
     * Unlike an error-only check, this also requires result.list, so a valid instance's list can
     * be iterated without a null check.
     */
    @Override
    public boolean checkResult() {
        return error == null && result != null && result.list != null;
    }

    public static class Paper {
        public int subjectId;
        public String paperId;
        public String paperName;
        public String createTime;
        public String state;
        public String createUserId;
        public String useFor;
        public String source;
        public String remarks;
        public double price;
        public String isFree;
        public int likeSum;
        public int answerSum;
        public double scoreAvg;
        public double durationAvg;
        // 模卷总体难度系数
        public double difficultyFactor;
        public int paperSno;
    }
}
