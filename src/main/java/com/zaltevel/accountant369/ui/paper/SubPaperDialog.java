/*
 * Builds a bottom-anchored dialog for one question's child questions, showing either editable
 * answer rows or, in result mode, the user's answer, the correct answer, the class accuracy and an
 * analysis. One shared instance is reused. showSimple or showWithQuestions stores the caller's
 * state, then buildDialog inflates the layout, reads the skin mode, fills the rows and registers
 * for skin changes; show() must follow to display and size the window. The click, touch and
 * handler helpers get this instance and share its questions, index, adapters and layouts, and
 * saveAnswer writes edited rows back into the question model.
 */
package com.zaltevel.accountant369.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.view.customview.CustomLinearLayout;
import com.zaltevel.accountant369.framework.view.customview.TextViewFactory;
import com.zaltevel.accountant369.ui.adapter.ChoiceQuestionAdapter;
import com.zaltevel.accountant369.ui.adapter.JobRecordAdapter;
import com.zaltevel.accountant369.ui.manager.AccountConstants;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.Skinnable;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubPaperDialog implements Skinnable {
	private static final String TAG = "SubPaperDialog";

	/**
	 * Created once by getInstance; its fields carry over between shows, so showSimple keeps the
	 * questions, callback, canWork, showResult, showAnalysis and mode left by the last
	 * showWithQuestions.
	 */
	private static SubPaperDialog instance = null;

	// skin mode; 1 selects the dark colours
	int skin;

	public Dialog dialog;
	public Activity activity;
	View titleLine;
	/**
	 * After a build, positions[i] equals i for every child row built, and the array has at least
	 * five slots.
	 */
	int[] positions;
	String title, type;
	int index, total;
	RelativeLayout secondaryLayout;
	LinearLayout contentLayout;
	ImageButton expandButton;
	public TextView titleView;
	TextView noteView;
	int lastPosition = -1;
	public List<String> names;

	List<ExamloadPaperInfo.Question> questions;
	/**
	 * adapters and layouts are appended in the same loop, so entry i of each belongs to child
	 * question i; indices records the same child numbers.
	 */
	List<BaseAdapter> adapters;
	List<CustomLinearLayout> layouts;
	List<Integer> indices;

	boolean canWork = false;
	boolean showResult = false;
	boolean showAnalysis = true;
	/**
	 * Modes 8 and 9 leave out the tick or cross and the user's answer in result mode, and the note
	 * row in the analysis.
	 */
	int mode = 0;

	/**
	 * Creates the instance lazily on the first call, without locking.
	 */
	public static SubPaperDialog getInstance() {
		if (instance == null) {
			instance = new SubPaperDialog();
		}

		return instance;
	}

	/**
	 * Only stores the arguments and builds the views; the dialog appears only when show() is
	 * called.
	 */
	public void showSimple(Activity act, String titles, int currIndex, int totals,
			String typeCode) {
		activity = act;
		title = titles;
		index = currIndex;// 这里是下标，位置
		total = totals;
		type = typeCode;
		buildDialog();
	}

	AnswerCardDialog callback = null;

	// 作答
	public void showWithQuestions(Activity act, String titles, int currIndex,
			List<ExamloadPaperInfo.Question> questionList, AnswerCardDialog callbacks,
			boolean work, boolean result, boolean analysis, int md) {
		activity = act;
		title = titles;
		index = currIndex;// 这里是下标，位置
		questions = questionList;
		callback = callbacks;
		canWork = work;
		showResult = result;
		showAnalysis = analysis;
		mode = md;
		// The dialog is built only when the list is non-null and currIndex is inside it. For
		// example, with 5 questions and index 5 nothing is built, and dialog keeps whatever an
		// earlier build left.
		if (questions != null && questions.size() > index) {
			total = questions.size();
			type = questions.get(index).questionType;
			buildDialog();
		}
	}

	private void buildDialog() {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.page_answers_secondaryxml, null);
		dialog = new Dialog(activity, R.style.Theme_dialog);
		dialog.setContentView(layout,
				new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay()
						.getWidth(), ViewGroup.LayoutParams.FILL_PARENT));

		// Must be read before bindViews, because fillSimpleQuestions picks each row's background
		// from skin.
		skin = SkinManager.getInstance(activity).getSavedMode();
		bindViews(layout);
		SkinRegistry.getInstance(activity).register(this);
	}

	private void bindViews(View layout) {
		TextView subtitle = (TextView) layout.findViewById(R.id.textView_subtitle);
		TextView subcount1 = (TextView) layout.findViewById(R.id.textView_subcount1);
		TextView subcount2 = (TextView) layout.findViewById(R.id.textView_subcount2);

		subtitle.setText(title + "");
		// The header shows a 1-based position: index 2 with total 10 gives "3" and "/10  "
		// followed by the type's code name.
		subcount1.setText((index + 1) + "");
		subcount2.setText("/" + total + "  " + AccountConstants.getCodeName(type));

		LinearLayout back = (LinearLayout) layout.findViewById(R.id.lll_ex_show_more);
		expandButton = (ImageButton) layout.findViewById(R.id.btn_ex_show_more);
		secondaryLayout = (RelativeLayout) layout.findViewById(R.id.lt_answer_secondary);
		contentLayout = (LinearLayout) layout.findViewById(R.id.lt_anwser_secondary_content);
		titleLine = (View) layout.findViewById(R.id.textView_titleline);
		back.setOnClickListener(clickListener);
		expandButton.setOnClickListener(clickListener);

		// The lists are recreated on every build, so rows from an earlier question never mix with
		// the new ones.
		layouts = new ArrayList<CustomLinearLayout>();
		adapters = new ArrayList<BaseAdapter>();
		indices = new ArrayList<Integer>();
		// Each child question writes positions[i]; the fill methods grow the array to fit every
		// child question.
		positions = new int[5];

		// Only type "c" takes the composite path; every other code, including the one passed to
		// showSimple, is laid out as choice questions.
		if ("c".equals(type)) {
			fillCompositeQuestions(layout);
		} else {
			fillSimpleQuestions(layout);
		}

	}

	private void fillCompositeQuestions(View layout) {
		LinearLayout contentLayout = (LinearLayout) layout
				.findViewById(R.id.lt_anwser_secondary_content);

		// Each child of type "r" is parsed with convertAccRecord and gets entry rows; every other
		// type is parsed with convertAccFill and is flagged as a fill question. A child's
		// questionType must not be null.
		List<ExamloadPaperInfo.ChildQuestions> childQuestions = questions.get(index).childQuestions;
		if (childQuestions != null) {
			// Grows the array to fit the child count: 7 children give length 7, while 3 children
			// keep length 5. The new array starts zeroed, and the loop rewrites the slots it uses.
			positions = new int[Math.max(positions.length, childQuestions.size())];
			for (int i = 0; i < childQuestions.size(); i++) {
				List<Map<String, String>> choiceList = new ArrayList<Map<String, String>>();

				boolean isFillQuestion = false;
				if (childQuestions.get(i).questionType.equals("r")) {
					// 借贷分录型
					isFillQuestion = false;
					String strJson = childQuestions.get(i).answerSet;
					choiceList = ExerLocalManager.convertAccRecord(strJson);
				} else {
					isFillQuestion = true;
					String strJson = childQuestions.get(i).answerSet;
					choiceList = ExerLocalManager.convertAccFill(strJson);
				}

				TextView questionItemMain = new TextView(activity);
				questionItemMain.setText("  (" + (i + 1) + ")"
						+ childQuestions.get(i).content);
				questionItemMain.setTextColor(activity.getResources().getColor(R.color.text_color_main));
				questionItemMain.setTextSize(17);
				questionItemMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				contentLayout.addView(questionItemMain);

				// Editable rows are added only when results are hidden; with showResult no adapter
				// is added, so adapters and layouts stay empty for this question.
				if (!showResult) {
					//非答案状态，显示可以填写的答案...
					CustomLinearLayout custom = new CustomLinearLayout(activity);
					custom.setOrientation(LinearLayout.VERTICAL);
					indices.add(i);
					positions[i] = i;
					JobRecordAdapter adapter = new JobRecordAdapter(activity, choiceList, i,
							clickListener, touchListener, isFillQuestion, ExerLocalManager.isCanWork(canWork, showResult));
					adapters.add(adapter);
					layouts.add(custom);
					// get(i) returns the layout just added only because layouts held exactly i
					// entries before the add, which the fresh list and one add per pass ensure.
					layouts.get(i).setCustomAdapter(adapters.get(i));

					contentLayout.addView(custom);
				} else {
					//答案状态，这里增加了更详细正确答案信息... 
					addAnswerDetail(childQuestions.get(i), contentLayout);
				}
			}
		}

		// The analysis block is added once, after all children, and only in result mode.
		if (showResult) {
			if (isResultMode()) {
				addAnalysis(questions.get(index), childQuestions, contentLayout);
			}
		}
	}

	/**
	 * True only when answers are shown with editing off; showResult with canWork set takes the
	 * plain branch of addAnswerDetail.
	 */
	private boolean isResultMode() {
		return !canWork && showResult;
	}

	/**
	 * 单选，多选，判断题目
	 */
	private void fillSimpleQuestions(View layout) {
		// A null child list is treated as empty, so no rows are added, though the analysis can
		// still be appended. Each child always gets a ChoiceQuestionAdapter row, and in result
		// display the answer detail follows directly under it.
		LinearLayout contentLayout = (LinearLayout) layout
				.findViewById(R.id.lt_anwser_secondary_content);

		List<ExamloadPaperInfo.ChildQuestions> childQuestions = questions
				.get(index).childQuestions;

		if (childQuestions == null) {
			childQuestions = new ArrayList<ExamloadPaperInfo.ChildQuestions>();
		}
		positions = new int[Math.max(positions.length, childQuestions.size())];

		for (int i = 0; i < childQuestions.size(); i++) {
			List<Map<String, String>> choiceList = new ArrayList<Map<String, String>>();

			TextView questionItemMain = new TextView(activity);
			questionItemMain.setText(" \n (" + (i + 1) + ")  "
					+ childQuestions.get(i).content);
			questionItemMain.setTextSize(17);
			questionItemMain.setTextColor(activity.getResources().getColor(R.color.midle_text));
			questionItemMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			contentLayout.addView(questionItemMain);

			CustomLinearLayout custom = new CustomLinearLayout(activity);
			// skin holds the saved mode, read in buildDialog before the views are built and
			// again by each setSkin call.
			if (skin == 1) {
				// These fixed colours are chosen once at build time; setSkin does not change these
				// rows later.
				custom.setBackgroundColor(0xFF272727);
			} else {
				custom.setBackgroundColor(0xFFF9F9F9);
			}

			custom.setOrientation(LinearLayout.VERTICAL);
			indices.add(i);
			positions[i] = i;

			ChoiceQuestionAdapter adapter = new ChoiceQuestionAdapter(activity,
					childQuestions.get(i), i, clickListener, ExerLocalManager.isCanWork(canWork, showResult));
			adapters.add(adapter);
			layouts.add(custom);
			layouts.get(i).setCustomAdapter(adapters.get(i));

			contentLayout.addView(custom);

			if (showResult) {
				addAnswerDetail(childQuestions.get(i), contentLayout);
			}
		}

		if (showResult) {
			if (isResultMode()) {
				addAnalysis(questions.get(index), childQuestions, contentLayout);
			}
		}
	}

	private void addAnswerDetail(ExamloadPaperInfo.ChildQuestions question,
			LinearLayout contentLayout) {
		// In result mode, the order is: tick or cross and the user's answer (except modes 8 and
		// 9), the correct answer when analysis is off, then the class accuracy when present.
		// Otherwise only a plain heading and the user's answer are shown.
		if (isResultMode()) {
			LogUtil.debug(TAG, "isRight:  " + question.isAnswerRight);
			if (mode != 8
					&& mode != 9) {
				if ("y".equals(question.isAnswerRight)) {
					contentLayout.addView(TextViewFactory.createTextView(activity, "【我的答案】  √",
							R.color.text_color_green));
				} else {
					contentLayout.addView(TextViewFactory.createTextView(activity, "【我的答案】  ×",
							R.color.text_color_red));
				}

				// A missing answer, or one made up only of the literal two-entry pattern removed
				// below, is replaced in the model itself, so later reads of answerSet also see the
				// placeholder text.
				if (question.answerSet == null) {
					question.answerSet = "该题没做";
				}

				String content = question.answerSet.replace("借,选择科目,;借,选择科目,", "");
				if (TextUtils.isEmpty(content.trim())) {
					question.answerSet = "该题没做";
				}

				contentLayout.addView(TextViewFactory.createTextView(activity, "    " + question.answerSet,
						R.color.midle_text));
			}

			if (!showAnalysis) {
				contentLayout.addView(TextViewFactory.createTextView(activity, "\n【正确答案】",
						R.color.midle_text));

				// The first optionSet2 entry takes priority over rightAnswer; when both are empty,
				// the heading appears with no answer under it.
				if (question.optionSet2 != null && question.optionSet2.length > 0) {
					contentLayout.addView(TextViewFactory.createTextView(activity, "    "
							+ question.optionSet2[0], R.color.midle_text));
				} else if (!TextUtils.isEmpty(question.rightAnswer)) {
					//选择，多选，判断
					contentLayout.addView(TextViewFactory.createTextView(activity, "    "
							+ question.rightAnswer, R.color.midle_text));
				}
			}

			// The accuracy strip and its two separators appear only when rightPercent is set, and
			// the strip's background follows the skin.
			if (question.rightPercent != null) {
				contentLayout.addView(TextViewFactory.createSeparator(activity, true));

				if (skin == 1) {
					contentLayout.addView(TextViewFactory.createHighlightedTextView(activity, "    全班正确率 : "
							+ question.rightPercent + "%", R.color.midle_text, 0xFF2B2B2B));
				} else {
					contentLayout.addView(TextViewFactory.createHighlightedTextView(activity, "    全班正确率 : "
							+ question.rightPercent + "%", R.color.midle_text, 0xFFF0F0F2));
				}

				contentLayout.addView(TextViewFactory.createSeparator(activity, false));
			}
		} else {
			LogUtil.debug(TAG, "isRight2:  " + question.isAnswerRight);
			contentLayout.addView(TextViewFactory.createTextView(activity, "【我的答案】", R.color.midle_text));

			if (question.answerSet == null) {
				question.answerSet = "该题没做";
			}

			String content = question.answerSet.replace("借,选择科目,;借,选择科目,", "");
			if (TextUtils.isEmpty(content.trim())) {
				question.answerSet = "该题没做";
			}

			contentLayout.addView(TextViewFactory.createTextView(activity, "    " + question.answerSet,
					R.color.midle_text));
		}
	}

	/**
	 * 答题分析
	 */
	public void addAnalysis(ExamloadPaperInfo.Question questions,
			List<ExamloadPaperInfo.ChildQuestions> childQuestions, LinearLayout contentLayout) {

		// Adds nothing when showAnalysis is off. A non-empty parent analysis is used as a whole;
		// otherwise each child's non-blank analysis is added, numbered from 1. With no parent
		// analysis and a null child list, the method returns early and also skips the chapter,
		// note and source lines.
		if (showAnalysis) {
			contentLayout.addView(TextViewFactory.createTextView(activity, "    答题解析 : \n",
					R.color.midle_text));

			contentLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(questions.analysis)) {
				contentLayout.addView(TextViewFactory.createAnalysisView(activity, questions.analysis + "",
						R.color.midle_text));

			} else {
				if (childQuestions == null) {
					return;
				}

				for (int i = 0; i < childQuestions.size(); i++) {
					ExamloadPaperInfo.ChildQuestions cq = childQuestions.get(i);

					// Both branches keep the content visible; only children with text add a line.
					if (cq.analysis == null || "".equals(cq.analysis.trim())) {
						contentLayout.setVisibility(View.VISIBLE);
					} else {
						contentLayout.setVisibility(View.VISIBLE);
						contentLayout.addView(TextViewFactory.createTextView(activity, "        (" + (i + 1)
								+ ")" + cq.analysis, R.color.midle_text));
					}

				}
			}

			String knowContent = "    "
					+ activity.getResources().getString(R.string.exam_chapter) + ": ";
			// The chapter is looked up only for positive ids; if the lookup finds nothing, the
			// label stands with an empty name.
			if (questions.chapterId > 0) {
				BasicDataInfo.ChapterInfo info = BasicDataCache
						.getChapter(questions.chapterId);
				if (info != null && !StringUtils.isEmpty(info.chapterName)) {
					knowContent += info.chapterName;
				}
			}
			knowContent += "\n";
			contentLayout.addView(TextViewFactory.createTextView(activity, knowContent,
					R.color.text_color_main));

			if ((mode != 8)
					&& (mode != 9)) {
				String noteContent = "    "
						+ activity.getResources().getString(R.string.my_note) + ": ";
				if (!StringUtils.isEmpty(questions.noteContent)) {
					noteContent += questions.noteContent;
				}
				noteContent += "\n";

				// noteView is replaced on every build, and updateNoteView writes to the latest one.
				// It stays null when mode is 8 or 9.
				noteView = TextViewFactory.createTextView(activity, noteContent,
						R.color.text_color_main);
				// Copies the note view's layout params and adds a 120-pixel right margin, leaving
				// room for the edit button placed after it in the same row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						noteView.getLayoutParams());
				params.setMargins(0, 0, 120, 0);
				noteView.setLayoutParams(params);

				View rightButton = TextViewFactory.createTextView(activity, "编辑",
						R.color.text_color_green);
				// The edit button opens NoteEditClickListener for the question at the current
				// index; updateNoteView later writes the new text into noteView.
				rightButton.setOnClickListener(new NoteEditClickListener(this));

				LinearLayout layNote = new LinearLayout(activity);
				layNote.setOrientation(LinearLayout.HORIZONTAL);
				layNote.addView(noteView);
				layNote.addView(rightButton);
				contentLayout.addView(layNote);
			}

			String originCon = "    "
					+ activity.getResources().getString(R.string.question_source) + ": ";
			if (!StringUtils.isEmpty(questions.source)) {
				originCon += questions.source;
			}
			originCon += "\n";
			contentLayout.addView(TextViewFactory.createTextView(activity, originCon,
					R.color.text_color_main));
		}
	}

	/**
	 * These helpers are created once with the shared instance and serve every build; they read the
	 * dialog's fields, such as index and questions, when they run.
	 */
	View.OnClickListener clickListener = new SubPaperClickListener(this);

	View.OnTouchListener touchListener = new SubPaperTouchListener(this);

	Handler handler = new SubPaperHandler(this);

	/**
	 * Rebuilds the answer of child i from its row views, starting from an empty string. For "r",
	 * every child of custom except the last is read as one entry "direction,subject,value;". For
	 * example, a borrow row with subject S and value 100 adds "借,S,100;". Any other type takes the
	 * whole text of the first row's fill field.
	 */
	void saveAnswer(CustomLinearLayout custom, int i) {

		questions.get(index).childQuestions.get(i).answerSet = "";

		String questionType = questions.get(index).childQuestions.get(i).questionType;
		int count = custom.getChildCount();
		if ("r".equals(questionType)) {
			// 保存分录...
			for (int j = 0; j < count - 1; j++) {
				View view = custom.getChildAt(j);

				EditText etSubValue = (EditText) view
						.findViewById(R.id.et_subjectValue);
				TextView etSubName = (TextView) view
						.findViewById(R.id.tv_acc_subject);
				RadioButton rLoan = (RadioButton) view.findViewById(R.id.radioLoan);
				RadioButton rBorrow = (RadioButton) view.findViewById(R.id.radioBorrow);

				String value = etSubValue.getText().toString();
				String subName = etSubName.getText().toString();

				String loanName = getDirectionSymbol(rBorrow);
				questions.get(index).childQuestions.get(i).answerSet += loanName + ","
						+ subName + "," + value + ";";
				LogUtil.debug(TAG,
						questions.get(index).childQuestions.get(i).answerSet);
			}
		} else {
			// 填空题
			CustomLinearLayout customF = custom;
			View viewF = customF.getChildAt(0);
			EditText etAnswerContentF = (EditText) viewF.findViewById(R.id.et_fillValue);
			questions.get(index).childQuestions.get(i).answerSet = etAnswerContentF.getText()
					.toString();

			LogUtil.debug(TAG, "etAnswerContentF" + etAnswerContentF.getText());
		}
	}

	private String getDirectionSymbol(RadioButton radioBorrow) {
		// The borrow symbol is returned when that radio is checked, and the loan symbol otherwise,
		// including when neither is checked.
		return radioBorrow.isChecked() ? "借" : "贷";
	}

	/**
	 * Must follow a build, since it uses dialog and the bound views. Window attributes are set
	 * after dialog.show(). The last step applies the current skin.
	 */
	public void show() {
		Window dialogWindow = dialog.getWindow();
		dialog.show();

		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame serves as the status-bar height.
		int statusBarHeight = frame.top;

		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = d.getWidth();
		// Full display width, and the height less the status bar and 60 pixels more: a 1920-pixel
		// display with a 72-pixel bar gives 1788.
		lp.height = d.getHeight() - statusBarHeight - 60;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);

		setSkin();
	}

	@Override
	public void setSkin() {
		// Runs from show and through the skin registry; the saved mode is read again, so the skin
		// field and later built rows use the new mode.
		LogUtil.debug(TAG, "SubPaperDialog in setSkin...");
		skin = SkinManager.getInstance(activity).getSavedMode();
		expandButton.setImageResource(SkinResources.getResId(skin, "icon_subpaper"));
		secondaryLayout.setBackgroundResource(SkinResources.getResId(skin, "bg_color_main"));
		contentLayout.setBackgroundResource(SkinResources.getResId(skin, "bg_color_main"));
		titleLine.setBackgroundResource(SkinResources.getResId(skin, "line_color_main"));
	}

	/**
	 * noteView must exist, which needs an analysis built with mode other than 8 or 9; the label
	 * prefix is rebuilt the same way addAnalysis builds it.
	 */
	void updateNoteView(String text) {
		LogUtil.debug(TAG, "xxx:" + text);
		String noteContent = "    "
				+ activity.getResources().getString(R.string.my_note) + ": ";
		noteContent += text;
		noteView.setText(noteContent);
	}

}
