/*
 * Holds the state of one paper screen: the question list, the pager and a grouping of question
 * positions by type that the answer-card overview reads. setUp must run before isSetUp reports
 * true and before showOverview can list anything; release drops the questions, groups and pager
 * again. After submission the graded result is stored through setResultData, and showResult turns
 * it into a summary dialog whose exit button posts message 0 to the activity's exit handler.
 */
package com.zaltevel.accountant369.ui.paper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.Chronometer;

import com.zaltevel.accountant369.model.ExamResultInfo;
import com.zaltevel.accountant369.model.Question;
import com.zaltevel.accountant369.model.ResultAssessmentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页视图管理: 驱动题目 ViewPager, 按题型分组题目 (答题卡总览用), 保存做卷结果并显示成绩。
 */
public class PaperViewManager {

	/** 一个题型下的题目位置 */
	class Slot {
		/**
		 * Indexes into the questions list, added in ascending list order by setUp.
		 */
		final List<Integer> positions = new ArrayList<Integer>();
	}

	final BasePaperActivity activity;
	/** 题型顺序 (单选、多选、判断……) */
	List<String> items;
	/** 每个题型的题目位置 */
	HashMap<String, Slot> slots;

	String paperName;
	List<Question> questions;
	boolean showAnalysis;
	ViewPager pager;
	private boolean setUp = false;
	boolean answerPublished = true;

	ExamResultInfo examResult;

	public PaperViewManager(BasePaperActivity activity) {
		this.activity = activity;
		// Types that setUp appends stay in items for the life of the manager, so a later setUp
		// starts with them as known keys.
		this.items = PreloadAnswerCardDialog.newItems();
	}

	public void setUp(String paperName, List<Question> questions, boolean showAnalysis, int paperType,
			ViewPager pager, Chronometer timer) {
		this.paperName = paperName;
		this.questions = questions;
		this.showAnalysis = showAnalysis;
		this.pager = pager;
		// slots is rebuilt from items on every setUp, so positions from an earlier question list
		// never carry over.
		this.slots = PreloadAnswerCardDialog.newSlots(this);
		for (int i = 0; i < questions.size(); i++) {
			// A type not already keyed gets a new Slot and is appended to items, so it is listed
			// after the known types in the overview. Example: types s, x, s give s → [0, 2] and x
			// → [1], with x added at the end of items.
			Slot slot = slots.get(questions.get(i).questionType);
			if (slot == null) {
				slot = new Slot();
				slots.put(questions.get(i).questionType, slot);
				items.add(questions.get(i).questionType);
			}
			slot.positions.add(i);
		}
		setUp = true;
	}

	public boolean isSetUp() {
		return setUp;
	}

	public void release() {
		setUp = false;
		questions = null;
		slots = null;
		pager = null;
	}

	public void setResultData(String useFor, ExamResultInfo examResult, boolean autoNext,
			List<ResultAssessmentInfo.WeakPoint> weakPoints) {
		this.examResult = examResult;
	}

	public void setCurrentItem(int position) {
		// Out-of-range positions and calls after release are ignored rather than passed to the
		// pager.
		if (pager != null && questions != null && position >= 0 && position < questions.size()) {
			pager.setCurrentItem(position);
		}
	}

	public void setAnswerPublished(boolean answerPublished) {
		this.answerPublished = answerPublished;
	}

	/**
	 * 已在最后一题仍继续向后翻: 做卷时提示交卷。
	 */
	public void loadMore(boolean next) {
		// No prompt for backward paging, during analysis, before setUp or after release, or while
		// the activity is finishing.
		if (!next || showAnalysis || questions == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("已经是最后一题了，是否交卷？")
				.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.submitPaper(true);
					}
				})
				.setNegativeButton("继续做题", null)
				.show();
	}

	/**
	 * 交卷后的成绩: 题数、答对、答错、用时 (有分数时显示得分), 可查看解析或退出。
	 */
	void showResult() {
		if (examResult == null || examResult.result == null || activity.isFinishing()) {
			return;
		}
		ExamResultInfo.Result result = examResult.result;
		StringBuilder sb = new StringBuilder();
		// The wrong count is questionCount minus rightCount, so unanswered questions count as
		// wrong: 20 questions with 15 right shows 5 wrong.
		sb.append("共 ").append(result.questionCount).append(" 题，答对 ").append(result.rightCount)
				.append(" 题，答错 ").append(result.questionCount - result.rightCount).append(" 题");
		if (result.total > 0) {
			sb.append("\n得分：").append(result.score).append(" / ").append(result.total);
		}
		// answerDuration is split into whole minutes and remaining seconds: 135 gives 2 分 15 秒.
		if (result.answerDuration > 0) {
			sb.append("\n用时：").append(result.answerDuration / 60).append(" 分 ")
					.append(result.answerDuration % 60).append(" 秒");
		}
		new AlertDialog.Builder(activity)
				.setTitle("交卷成功")
				.setMessage(sb.toString())
				.setPositiveButton("查看解析", null)
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.exitHandler.sendEmptyMessage(0);
					}
				})
				.show();
	}
}
