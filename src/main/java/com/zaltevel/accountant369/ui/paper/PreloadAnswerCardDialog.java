/*
 * Builds the option buttons for the current choice question in the bottom layout and writes each
 * tap back into the Question object, then rebinds the visible page so it shows the new choice.
 * show must run first for a position, since choose and refreshButtons use the activity, questions
 * and position it stores. The static helpers build the ordered type list and the per-type slot map
 * that PaperViewManager fills, and showOverview turns them into a dialog that jumps to a question
 * or submits the paper.
 */
package com.zaltevel.accountant369.ui.paper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.OptionSet;
import com.zaltevel.accountant369.model.Question;
import com.zaltevel.accountant369.ui.manager.ConstParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预加载/懒加载做卷的答题卡: 底部为当前的选择题 (单选、多选、判断) 列出选项按钮。作答时点选记入题目
 * (单选、判断选后自动翻到下一题); 查看解析时标出正确答案与答错的选项。总览对话框按题型列出每道题。
 */
public class PreloadAnswerCardDialog {

	private BasePaperActivity activity;
	private int position;
	private List<Question> questions;
	private boolean showAnalysis;
	private boolean answerPublished;
	/**
	 * Recreated on each show call; refreshButtons colors only the buttons in this list.
	 */
	private final List<Button> buttons = new ArrayList<Button>();

	public void show(BasePaperActivity activity, String paperName, int position, List<Question> questions,
			boolean answerable, boolean showAnalysis, boolean answerPublished, int paperType) {
		this.activity = activity;
		this.position = position;
		this.questions = questions;
		this.showAnalysis = showAnalysis;
		this.answerPublished = answerPublished;

		LinearLayout optionsLayout = (LinearLayout) activity.findViewById(R.id.ll_answer_options);
		// Old buttons are removed before the range check, so an invalid position leaves the bar
		// empty.
		optionsLayout.removeAllViews();
		buttons.clear();
		if (questions == null || position < 0 || position >= questions.size()) {
			return;
		}
		Question question = questions.get(position);
		for (String letter : letters(question)) {
			Button button = new Button(activity);
			button.setTag(letter);
			button.setText(label(question, letter));
			button.setGravity(Gravity.CENTER);
			button.setPadding(0, 0, 0, 0);
			// 44 dp in pixels, with side margins of a quarter of that: at density 2 the button is
			// 88 px and each margin 22 px.
			int size = (int) (44 * activity.getResources().getDisplayMetrics().density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 4, 0, size / 4, 0);
			optionsLayout.addView(button, params);
			// Buttons are still created when answerable is false, only disabled, so the analysis
			// colors can be shown on them.
			button.setEnabled(answerable);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose((String) v.getTag());
				}
			});
			buttons.add(button);
		}
		refreshButtons(question);
	}

	/**
	 * Judgement questions (type "j") always get A and B even if they carry options; other types
	 * use their option letters in list order, or A to D when they have none.
	 */
	private static List<String> letters(Question question) {
		List<String> letters = new ArrayList<String>();
		if ("j".equals(question.questionType)) {
			letters.add("A");
			letters.add("B");
		} else if (question.optionSet != null && !question.optionSet.isEmpty()) {
			for (OptionSet option : question.optionSet) {
				letters.add(option.letter);
			}
		} else {
			letters.add("A");
			letters.add("B");
			letters.add("C");
			letters.add("D");
		}
		return letters;
	}

	private static String label(Question question, String letter) {
		if ("j".equals(question.questionType)) {
			// For judgement questions A is labelled 对 and every other letter 错.
			return "A".equals(letter) ? "对" : "错";
		}
		return letter;
	}

	private void choose(String letter) {
		// Multiple choice toggles the tapped letter and rewrites the answer sorted and
		// comma-separated; other types replace it. Example: answer "A,C", tap C → "A," → "A"; tap
		// B instead → "A,CB" → "A,B,C".
		Question question = questions.get(position);
		String answer = question.answerSet == null ? "" : question.answerSet;
		if ("m".equals(question.questionType)) {
			answer = answer.contains(letter) ? answer.replace(letter, "") : answer + letter;
			answer = QuestionUtils.joinLetters(answer);
		} else {
			answer = letter;
		}
		question.answerSet = answer;
		// An emptied multiple-choice answer marks the question unanswered; both flags are kept as
		// "y"/"n" strings.
		question.answetState = answer.length() > 0 ? "y" : "n";
		question.isAnswerRight = QuestionUtils.isAnswerRight(question) ? "y" : "n";
		// Slot i is true when letter 'A'+i is in the answer, so "A,C" sets slots 0 and 2; letters
		// beyond the array's length are not recorded.
		for (int i = 0; i < question.chooseState.length; i++) {
			question.chooseState[i] = answer.indexOf((char) ('A' + i)) >= 0;
		}
		refreshButtons(question);
		refreshPage();

		// Single and judgement answers move to the next question when autoNext is on; the last
		// question never advances, and multiple choice waits for more taps.
		if (!"m".equals(question.questionType) && activity.autoNext && position < questions.size() - 1) {
			activity.setPageIndex(position + 1);
		}
	}

	private void refreshButtons(Question question) {
		String answer = question.answerSet == null ? "" : question.answerSet;
		boolean box = "m".equals(question.questionType);
		for (Button button : buttons) {
			String letter = (String) button.getTag();
			boolean chosen = answer.contains(letter);
			int background;
			// Priority: during published analysis right letters are green and wrong chosen letters
			// red; otherwise chosen letters are filled green and the rest hollow. Multiple choice
			// uses box shapes, other types circles.
			if (showAnalysis && answerPublished && question.rightAnswer != null && question.rightAnswer.contains(letter)) {
				background = box ? R.drawable.bg_box_green : R.drawable.bg_circle_green;
			} else if (showAnalysis && answerPublished && chosen) {
				background = box ? R.drawable.bg_box_red : R.drawable.bg_circle_red;
			} else if (chosen) {
				background = box ? R.drawable.bg_box_green : R.drawable.bg_circle_green;
			} else {
				background = box ? R.drawable.bg_box_hollow_green : R.drawable.bg_circle_hollow_green;
			}
			button.setBackgroundResource(background);
			// Text is green on hollow backgrounds and white on filled ones.
			button.setTextColor(activity.getResources().getColor(
					background == R.drawable.bg_box_hollow_green || background == R.drawable.bg_circle_hollow_green
							? R.color.text_color_green : R.color.white));
		}
	}

	/** 让显示当前题的页重新绑定, 显示新的选择 */
	private void refreshPage() {
		// A null fragment list means there is nothing to rebind; only a PaperFragment showing this
		// position with a created view is reloaded.
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (fragment instanceof PaperFragment && ((PaperFragment) fragment).getIndex() == position
					&& fragment.getView() != null) {
				((PaperFragment) fragment).loadPage(position, showAnalysis, answerPublished, questions);
			}
		}
	}

	/** 题型顺序 (单选、多选、判断……) */
	static List<String> newItems() {
		// This order is the order of types in the overview, and the key set newSlots starts from.
		return new ArrayList<String>() {
			/**
			 * Ten single-letter keys, kept in this insertion order.
			 */
			{
				add("s");
				add("m");
				add("j");
				add("c");
				add("e");
				add("f");
				add("r");
				add("d");
				add("u");
				add("o");
			}
		};
	}

	/** 每个题型的题目位置 */
	static HashMap<String, PaperViewManager.Slot> newSlots(final PaperViewManager manager) {
		// Every key starts with an empty Slot before setUp adds positions; types with no questions
		// stay empty and list nothing in the overview.
		return new HashMap<String, PaperViewManager.Slot>() {
			/**
			 * One new Slot per entry of manager.items. A repeated item keeps only its last Slot.
			 */
			{
				for (int i = 0; i < manager.items.size(); ++i)
					put(manager.items.get(i), manager.new Slot());
			}
		};
	}

	/**
	 * 答题卡总览: 按题型列出每道题及作答情况, 点击跳到该题; 做卷时可交卷。
	 */
	static void showOverview(PaperViewManager manager) {
		if (manager.questions == null || manager.slots == null) {
			return;
		}
		final BasePaperActivity activity = manager.activity;
		// positions runs parallel to labels, so the index the dialog reports maps back to the
		// question's place in the list.
		final List<Integer> positions = new ArrayList<Integer>();
		List<String> labels = new ArrayList<String>();
		// Walking items and then each slot lists questions grouped by type in type order, not in
		// list order.
		for (int i = 0; i < manager.items.size(); i++) {
			PaperViewManager.Slot slot = manager.slots.get(manager.items.get(i));
			if (slot == null) {
				continue;
			}
			for (int position : slot.positions) {
				Question question = manager.questions.get(position);
				String state;
				// Right or wrong is shown only when analysis is on and answers are published;
				// otherwise an answered question is just 已答.
				if (question.answerSet == null || question.answerSet.length() == 0) {
					state = "未答";
				} else if (manager.showAnalysis && manager.answerPublished) {
					state = QuestionUtils.isAnswerRight(question) ? "答对" : "答错";
				} else {
					state = "已答";
				}
				positions.add(position);
				labels.add(question.questionIndex + ". " + ConstParam.getCHQuestionType(question.questionType) + "  " + state);
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(manager.paperName)
				.setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.setPageIndex(positions.get(which));
					}
				});
		// Submitting is offered only while answering; it runs the same steps as the back button's
		// submit.
		if (!manager.showAnalysis) {
			builder.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.lastIndex = activity.currentIndex;
					activity.recordQuestionTime();
					activity.submitPaper(true);
				}
			});
		}
		builder.setNegativeButton("关闭", null).show();
	}
}
