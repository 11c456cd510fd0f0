/*
 * Static helpers for choice questions: comparing answers by letter set, converting between compact
 * and comma-separated letter forms, deriving rightAnswer from option flags, sorting a list by type
 * with a group number per run, and copying questions into another model through Gson. The answer
 * card and SuccessHandler rely on these same letter forms, so isAnswerRight matches however the
 * letters were written.
 */
package com.zaltevel.accountant369.ui.paper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltevel.accountant369.model.Question;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 题目工具: 判断对错、选择题类型、按题型整理题目顺序、字号档位。
 */
public class QuestionUtils {

	/** 题目字号档位 (小、中、大), 与设置弹窗的 fontSize 0、1、2 对应 */
	public static final float[] FONT_SIZES = { 14f, 17f, 20f };

	/** 单选、多选、判断题在底部答题卡上作答 */
	public static boolean isChoiceQuestion(String questionType) {
		return ConstParam.QUESTION_TYPE_SINGLE.equals(questionType)
				|| ConstParam.QUESTION_TYPE_MULTI.equals(questionType)
				|| ConstParam.QUESTION_TYPE_JUDGE.equals(questionType);
	}

	/** 作答与正确答案的选项字母相同 (多选如 "A,C", 不计顺序) 即为答对 */
	public static boolean isAnswerRight(Question question) {
		if (question == null || question.answerSet == null || question.answerSet.length() == 0
				|| question.rightAnswer == null) {
			return false;
		}
		// Both sides are reduced to sorted letters, so "C,A" and "a c" both match "A,C"; an empty
		// answer is never right.
		return sortLetters(question.answerSet).equals(sortLetters(question.rightAnswer));
	}

	/** 答案中的选项字母, 排序后连在一起 ("C,A" → "AC") */
	static String sortLetters(String answer) {
		// Anything outside A to Z after uppercasing is dropped, including digits and commas.
		char[] letters = answer.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
		Arrays.sort(letters);
		return new String(letters);
	}

	/** 按作答的写法 (字母以 "," 隔开) 写出排好序的答案: "CA" → "A,C" */
	static String joinLetters(String letters) {
		StringBuilder sb = new StringBuilder();
		for (char letter : sortLetters(letters).toCharArray()) {
			sb.append(sb.length() == 0 ? "" : ",").append(letter);
		}
		return sb.toString();
	}

	/** 服务器以选项的 isAnswer ("y") 标出正确答案: 据此写入 rightAnswer */
	static void fillRightAnswers(List<Question> questions) {
		if (questions == null) {
			return;
		}
		for (Question question : questions) {
			if (question.optionSet == null || question.optionSet.isEmpty()) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (com.zaltevel.accountant369.model.OptionSet option : question.optionSet) {
				// Flagged options are joined in option order; a question with no flagged option
				// keeps whatever rightAnswer it already had.
				if ("y".equals(option.isAnswer)) {
					sb.append(sb.length() == 0 ? "" : ",").append(option.letter);
				}
			}
			if (sb.length() > 0) {
				question.rightAnswer = sb.toString();
			}
		}
	}

	/**
	 * 按题型顺序 (单选、多选、判断……) 整理题目, 同题型保持原有顺序; groupIndex 记下题型分组。
	 */
	public static void arrangeQuestions(List<Question> questions) {
		if (questions == null) {
			return;
		}
		Collections.sort(questions, new QuestionComparator());
		int group = 0;
		String lastType = null;
		for (Question question : questions) {
			// groupIndex counts type changes after sorting: types s, s, m, j give 0, 0, 1, 2.
			if (lastType != null && !lastType.equals(question.questionType)) {
				group++;
			}
			question.groupIndex = group;
			lastType = question.questionType;
		}
	}

	/**
	 * 同一批题目的 ExamloadPaperInfo.Question 形式 (按字段复制), 供按该模型提交答案的请求使用。
	 */
	public static List<ExamloadPaperInfo.Question> toPaperQuestions(List<Question> questions) {
		if (questions == null) {
			return new ArrayList<ExamloadPaperInfo.Question>();
		}
		Gson gson = new Gson();
		// The copy goes through a JSON tree, so only fields whose names and types match carry
		// over.
		return gson.fromJson(gson.toJsonTree(questions), new TypeToken<ArrayList<ExamloadPaperInfo.Question>>() {
		}.getType());
	}
}
