/*
 * Static helpers that prepare exam questions for display and grading. rebuildInfos first derives
 * each question's and child question's right answer from its options, then compares the saved user
 * answers against it to set isAnswerRight. Other helpers report whether a question has an answer,
 * build a choice answer string from selection flags, and turn stored entry-record and fill-in
 * answer strings into row maps keyed by AppConfig keys. The singleton only keeps the application
 * context, and none of the static helpers use it.
 */
package com.zaltevel.accountant369.ui.student.exercise;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerLocalManager {
    public static final String TAG = "ExerLocalManager";

    /**
     * The first caller's context creates the instance, and later calls ignore the context they
     * pass.
     */
    private static ExerLocalManager instance = null;
    Context context;

    public static ExerLocalManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExerLocalManager(context);
        }
        return instance;
    }

    public ExerLocalManager(Context context) {
        // Keeping the application context means the singleton does not hold on to the activity
        // that was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * 只由第一个参数决定，第二个参数未使用。
     *
     * @param isWork       boolean
     * @param showAnalysis boolean
     * @return boolean
     */
    public static boolean isCanWork(boolean isWork, boolean showAnalysis) {
        return isWork;
    }

    /***
     * 判断是否已保存答案（本题或任一子题有答案）。
     *
     * @param question Question
     * @return boolean
     */
    public static boolean isAnswer(ExamloadPaperInfo.Question question) {
        boolean isAnswer = false;
        // Null and "" both count as no answer. A question with its own answer returns true without
        // looking at its children. A question without one returns true if any child has an answer.
        if (question.answerSet != null && !"".equals(question.answerSet)) {
            isAnswer = true;
        } else {
            if (question.childQuestions != null) {
                for (int j = 0; j < question.childQuestions.size(); j++) {
                    if (question.childQuestions.get(j).answerSet != null
                            && !"".equals(question.childQuestions.get(j).answerSet)) {
                        isAnswer = true;
                        break;
                    }
                }
            }
        }
        return isAnswer;
    }

    /***
     * 组装试题信息
     *
     * @param paper List<Question>
     */
    public static void rebuildInfos(List<ExamloadPaperInfo.Question> paper) {
        // The passes must run in this order, because the second compares answers against the
        // rightAnswer values the first fills in. Each pass has its own try, so an exception stops
        // only the rest of that pass, and later questions are left without a rightAnswer or an
        // isAnswerRight.
        try {
            // 首先获取正确答案
            for (int i = 0; i < paper.size(); i++) {
                rebuildInfo(paper.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 然后填充用户答案和是否正确
            for (int i = 0; i < paper.size(); i++) {
                rebuildUserInfo(paper.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装已做习题信息
     *
     * @param paper List<Question>
     */
    public static void rebuildAnwserInfos(List<ExamloadPaperInfo.Question> paper) {
        try {
            for (int i = 0; i < paper.size(); i++) {
                rebuildAnwserInfo(paper.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 生成正确答案，选择题为选项字母
     *
     * @param item Question
     */
    private static void rebuildInfo(ExamloadPaperInfo.Question item) {
        // 获取正确答案
        item.rightAnswer = "";
        // rightAnswer was reset to "", so a rebuild never appends to an earlier result. Letters
        // join in list order for options whose isAnswer is exactly "y". For example, options A
        // (y), B (n) and C (y) give "A,C".
        if (item.optionSet != null) { // 选择题，正确答案由选项字母组成
            for (int i = 0; i < item.optionSet.size(); i++) {
                ExamloadPaperInfo.OptionSet option = item.optionSet.get(i);
                if (option.isAnswer != null && option.isAnswer.equals("y")) {
                    if (item.rightAnswer.equals("")) {
                        item.rightAnswer = option.letter;
                    } else { // 多选组合时加逗号
                        item.rightAnswer += "," + option.letter;
                    }
                }
            }
        }
        // Children get their own right answers. The parent's rightAnswer does not depend on them.
        if (item.childQuestions != null) {
            for (int i = 0; i < item.childQuestions.size(); i++) {
                rebuildChildInfo(item.childQuestions.get(i));
            }
        }
    }

    /**
     * 填充答案字母和文本。
     *
     * @param childQuestion ChildQuestions
     */
    private static void rebuildChildInfo(ExamloadPaperInfo.ChildQuestions childQuestion) {
        // 获取正确答案
        childQuestion.rightAnswer = "";
        if (childQuestion.optionSet != null) { // 选择题，正确答案由选项字母组成
            for (int j = 0; j < childQuestion.optionSet.size(); j++) {
                ExamloadPaperInfo.OptionSet option = childQuestion.optionSet.get(j);
                if (option.isAnswer != null && option.isAnswer.equals("y")) {
                    if (childQuestion.rightAnswer.equals("")) {
                        childQuestion.rightAnswer = option.letter;
                    } else { // 多选组合时加逗号
                        childQuestion.rightAnswer += "," + option.letter;
                    }
                }
            }
        }
        // Text answers are appended after any option letters, and empty texts are skipped. For
        // example, a correct option B and texts {"100", ""} give "B,100".
        if (childQuestion.optionSet2 != null) { // 正确答案为文本内容
            for (int j = 0; j < childQuestion.optionSet2.length; j++) {
                String answerText = childQuestion.optionSet2[j];
                if (!TextUtils.isEmpty(answerText)) {
                    if (childQuestion.rightAnswer.equals("")) {
                        childQuestion.rightAnswer = answerText;
                    } else { // 多个文本答案时加逗号
                        childQuestion.rightAnswer += "," + answerText;
                    }
                }
            }
        }
    }

    /***
     * 填充用户输入的信息
     *
     * @param item Question
     */
    private static void rebuildUserInfo(ExamloadPaperInfo.Question item) {
        // The comparison ignores case but needs the same order and separators. "a,c" matches
        // "A,C", but "C,A" does not.
        if (item.answerSet != null) {
            if (item.answerSet.equalsIgnoreCase(item.rightAnswer)) {
                item.isAnswerRight = "y";
            } else {
                item.isAnswerRight = "n";
            }
        } else {
            item.isAnswerRight = "n";
        }
        // When children exist, their results overwrite the parent's own result: any child marked
        // "n" makes the parent "n". With an empty child list, isRight stays true, so the parent
        // becomes "y" even if its own answer was wrong.
        if (item.childQuestions != null) {
            for (int i = 0; i < item.childQuestions.size(); i++) {
                rebuildUserChildInfo(item.childQuestions.get(i));
            }
            boolean isRight = true;
            // 有子题时，全部子题正确才算正确
            for (int i = 0; i < item.childQuestions.size(); i++) {
                if ("n".equals(item.childQuestions.get(i).isAnswerRight)) {
                    isRight = false;
                }
            }
            if (isRight) {
                item.isAnswerRight = "y";
            } else {
                item.isAnswerRight = "n";
            }
        }
    }

    /**
     * 判断子题答案是否正确
     *
     * @param childQuestion ChildQuestions
     */
    private static void rebuildUserChildInfo(ExamloadPaperInfo.ChildQuestions childQuestion) {
        LogUtil.debug(TAG, childQuestion.answerSet + "====" + childQuestion.rightAnswer);
        // A child without an answer counts as wrong, which also makes its parent wrong in
        // rebuildUserInfo.
        if (childQuestion.answerSet != null) {
            if (childQuestion.answerSet.equalsIgnoreCase(childQuestion.rightAnswer)) {
                childQuestion.isAnswerRight = "y";
            } else {
                childQuestion.isAnswerRight = "n";
            }
        } else {
            childQuestion.isAnswerRight = "n";
        }
    }

    /***
     * 处理已做的习题
     *
     * @param item Question
     */
    public static void rebuildAnwserInfo(ExamloadPaperInfo.Question item) {
        // Only child questions are visited, and the parent's own fields stay untouched.
        if (item.childQuestions != null) {
            for (int i = 0; i < item.childQuestions.size(); i++) {
                rebuildAnwserChildInfo(item.childQuestions.get(i));
            }
        }
    }

    /**
     * 目前不做任何处理
     *
     * @param childQuestion ChildQuestions
     */
    private static void rebuildAnwserChildInfo(ExamloadPaperInfo.ChildQuestions childQuestion) {
        if (childQuestion.answerSet == null) {
        }
    }

    /**
     * 根据选中项返回答案组合。
     *
     * @param isSelected boolean[]
     * @return String
     */
    public static String getChoiceAnswerSet(boolean[] isSelected) {
        // Only the first four flags are read, so the array needs at least four entries. For
        // example, {true, false, true, false} builds "A,C," and the trim gives "A,C". With nothing
        // selected, the result stays "".
        String result = "";
        if (isSelected[0]) {
            result += "A,";
        }
        if (isSelected[1]) {
            result += "B,";
        }
        if (isSelected[2]) {
            result += "C,";
        }
        if (isSelected[3]) {
            result += "D,";
        }
        if (result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /***
     * 转换分录题记录到列表中
     *
     * @param answerSet String
     */
    public static List<Map<String, String>> convertAccRecord(String answerSet) {
        // Null is treated as "", which yields only padding rows.
        if (answerSet == null) {
            answerSet = "";
        }
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        String modoutsideStr = answerSet;
        // Records are separated by ';' and fields by ','. A record with anything other than
        // exactly three fields is dropped. For example, "a,b,1;c,d" keeps only the first record.
        String[] modoutside = modoutsideStr.split(";");// 外面拆开
        for (int i = 0; i < modoutside.length; i++) {
            String[] modinside = modoutside[i].split(",");// 里面拆开
            if (modinside.length == 3) {
                Map<String, String> temp = new HashMap<String, String>();
                temp.put(AppConfig.jobRecordTKey, modinside[0]);
                temp.put(AppConfig.jobRecordSKey, modinside[1]);
                temp.put(AppConfig.jobRecordVKey, modinside[2]);
                data.add(temp);
            }
        }
        // 不满三项时补足三项
        if (data.size() < 3) {
            while (data.size() < 3) {
                Map<String, String> temp = new HashMap<String, String>();
                temp.put(AppConfig.jobRecordTKey, "借");
                temp.put(AppConfig.jobRecordSKey, "选择科目");
                temp.put(AppConfig.jobRecordVKey, "");
                data.add(temp);
            }
        } else {
            // 最后一项补为空行
            Map<String, String> temp = new HashMap<String, String>();
            temp.put(AppConfig.jobRecordTKey, "借");
            temp.put(AppConfig.jobRecordSKey, "选择科目");
            temp.put(AppConfig.jobRecordVKey, "");
            data.add(temp);
        }
        return data;
    }

    /***
     * 转换填空题记录到列表中
     *
     * @param answerSet String
     */
    public static List<Map<String, String>> convertAccFill(String answerSet) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // Each comma-separated part becomes one row. String.split drops trailing empty parts, so
        // "a,,b," gives "a", "" and "b". Both "" and null produce a single empty row.
        if (answerSet != null) {
            // 逗号拆开填空项
            String[] modoutside = answerSet.split(",");
            for (int i = 0; i < modoutside.length; i++) {
                Map<String, String> temp = new HashMap<String, String>();
                temp.put(AppConfig.jobRecordVKey, modoutside[i]);
                data.add(temp);
            }
        } else {
            // answerSet为空时添加一项空数据
            Map<String, String> temp = new HashMap<String, String>();
            temp.put(AppConfig.jobRecordVKey, "");
            data.add(temp);
        }
        return data;
    }
}
