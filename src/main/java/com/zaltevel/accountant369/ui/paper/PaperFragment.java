/*
 * Shows one exam question as a page: its text, four choice rows A–D with letter buttons, and an
 * analysis panel. newInstance packs the index, the question list, the paper type and two display
 * flags into the arguments. onCreateView reads them back, finds the views, colours chosen rows and
 * calls applyAnswerStyles, which either highlights the user's picks or, with showAnalysis set,
 * marks right and wrong picks and fills the panel. bindPaper and loadPage repaint the same view
 * for another list or index, and setVideoVisible toggles the video-explain entry; all share index,
 * the flags and the view fields.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.view.customview.JustifyTextView;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.model.Question;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题
 */
public class PaperFragment extends Fragment {
	private static final String TAG = "PaperFragment";
	/**
	 * Full list from the arguments; only the entry at index is shown, and loadArguments also
	 * stores this same list object in questions.
	 */
	private ArrayList<Question> questionList;
	private int index;
	/**
	 * Saved skin mode from SkinManager; it is passed to SkinResources for chosen-row colours, and
	 * the value 1 picks the night row colour in applyAnswerStyles.
	 */
	private int nightMode;
	/**
	 * Paper type from the arguments; the values 8 and 9 hide the your-answer and note rows in the
	 * analysis panel.
	 */
	private int paperType;
	private JustifyTextView tvTitle;
	private LinearLayout layoutChoiceA;
	private LinearLayout layoutChoiceB;
	private LinearLayout layoutChoiceC;
	private LinearLayout layoutChoiceD;
	private Button btnChoiceA;
	private Button btnChoiceB;
	private Button btnChoiceC;
	private Button btnChoiceD;
	private TextView tvChoiceA;
	private TextView tvChoiceB;
	private TextView tvChoiceC;
	private TextView tvChoiceD;
	private WebView webView;
	private LinearLayout layoutJobAnalysis;

	/**
	 * The two int flags become booleans, any non-zero value meaning true, and the list goes in as
	 * a Serializable so it can live inside the Bundle.
	 */
	public static PaperFragment newInstance(ArrayList<Question> objects,
			int index, int ptype, int isShowAnalysis, int isShowExplain) {
		PaperFragment f = new PaperFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putSerializable("questionList", objects);
		args.putInt("paperType", ptype);
		args.putBoolean("isShowAnalysis", isShowAnalysis != 0);
		args.putBoolean("isShowExplain", isShowExplain != 0);

		f.setArguments(args);
		return f;
	}

	/**
	 * Needs the arguments set by newInstance; nightMode is read again from the saved skin mode on
	 * every call.
	 */
	public void loadArguments() {
		index = getArguments().getInt("index");
		questionList = (ArrayList<Question>) getArguments().getSerializable(
				"questionList");
		paperType = getArguments().getInt("paperType");
		nightMode = SkinManager.getInstance(getActivity()).getSavedMode();

		showAnalysis = getArguments().getBoolean("isShowAnalysis");
		showExplain = getArguments().getBoolean("isShowExplain");
		questions = questionList;
	}

	/**
	 * Defaults until loadArguments runs; bindPaper and loadPage may overwrite both later.
	 */
	public boolean showAnalysis = false;
	public boolean showExplain = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come first, because everything below reads index and questionList.
		loadArguments();
		View view = inflater.inflate(R.layout.page_exercises, null);
		tvTitle = (JustifyTextView) view.findViewById(R.id.tv_ex_title);
		tvTitle.setText(questionList.get(index).content);
		// Has to run before applyAnswerStyles, which paints the button and row fields set here.
		bindViews(view);
		// Kept so bindPaper can repaint this page even when getView() does not return it.
		pageView = view;
		tvVideoExplain = (TextView) view.findViewById(R.id.tv_video_explain);

		applyAnswerStyles(view, questionList.get(index));

		initWebView(view);
		return view;
	}

	/**
	 * Finds the row, letter button and text view of each choice, then colours the rows from the
	 * current question's chooseState.
	 */
	private void bindViews(View view) {
		layoutChoiceA = (LinearLayout) view.findViewById(R.id.lt_choice_a);
		layoutChoiceB = (LinearLayout) view.findViewById(R.id.lt_choice_b);
		layoutChoiceC = (LinearLayout) view.findViewById(R.id.lt_choice_c);
		layoutChoiceD = (LinearLayout) view.findViewById(R.id.lt_choice_d);

		btnChoiceA = (Button) view.findViewById(R.id.btn_choice_a);
		btnChoiceB = (Button) view.findViewById(R.id.btn_choice_b);
		btnChoiceC = (Button) view.findViewById(R.id.btn_choice_c);
		btnChoiceD = (Button) view.findViewById(R.id.btn_choice_d);

		tvChoiceA = (TextView) view.findViewById(R.id.tv_choice_a);
		tvChoiceB = (TextView) view.findViewById(R.id.tv_choice_b);
		tvChoiceC = (TextView) view.findViewById(R.id.tv_choice_c);
		tvChoiceD = (TextView) view.findViewById(R.id.tv_choice_d);
		updateChoiceBackgrounds(questionList.get(index), nightMode);
	}

	/**
	 * A true chooseState slot gives that row the skin's "bg_color_choose_item" resource and a
	 * false one a transparent background; chooseState needs at least four entries, in the order A
	 * to D, and a null question changes nothing.
	 */
	private void updateChoiceBackgrounds(Question q, int skin) {
		if (q != null) {

			if (q.chooseState[0] == true) {
				layoutChoiceA
						.setBackgroundResource(SkinResources.getResId(skin,
								"bg_color_choose_item"));
			} else {
				layoutChoiceA.setBackgroundResource(R.color.transparent);
			}

			if (q.chooseState[1] == true) {
				layoutChoiceB
						.setBackgroundResource(SkinResources.getResId(skin,
								"bg_color_choose_item"));
			} else {
				layoutChoiceB.setBackgroundResource(R.color.transparent);
			}

			if (q.chooseState[2] == true) {
				layoutChoiceC
						.setBackgroundResource(SkinResources.getResId(skin,
								"bg_color_choose_item"));
			} else {
				layoutChoiceC.setBackgroundResource(R.color.transparent);
			}

			if (q.chooseState[3] == true) {
				layoutChoiceD
						.setBackgroundResource(SkinResources.getResId(skin,
								"bg_color_choose_item"));
			} else {
				layoutChoiceD.setBackgroundResource(R.color.transparent);
			}

		}
	}

	/**
	 * Type "m" switches to box drawables and hollow boxes, while every other type keeps circles.
	 * With showAnalysis false the panel is hidden and picked letters are highlighted; with it
	 * true, types "s", "m" and "j" get their picks, right answer and panel filled in, and other
	 * types are left as they are. Later blocks overwrite earlier ones on the same button, so block
	 * order decides the final look.
	 */
	private void applyAnswerStyles(View view, Question q) {

		if (q != null) {
			String myAnswer = q.answerSet;
			int rightBgCircle = R.drawable.bg_circle_green;
			int wrongBgCircle = R.drawable.bg_circle_red;
			int rightBoxCircleBg = R.drawable.bg_circle_green;
			if ("m".equals(q.questionType)) {
				rightBgCircle = R.drawable.bg_box_green;
				wrongBgCircle = R.drawable.bg_box_red;
				rightBoxCircleBg = R.drawable.bg_box_green;

				btnChoiceA.setBackgroundResource(R.drawable.bg_box_hollow_green);
				btnChoiceB.setBackgroundResource(R.drawable.bg_box_hollow_green);
				btnChoiceC.setBackgroundResource(R.drawable.bg_box_hollow_green);
				btnChoiceD.setBackgroundResource(R.drawable.bg_box_hollow_green);
			}

			layoutJobAnalysis = (LinearLayout) view
					.findViewById(R.id.lt_job_analysis);
			if (showAnalysis) {
				if ("s".equals(q.questionType) || "m".equals(q.questionType)
						|| "j".equals(q.questionType)) {
					// Judged on the whole answer string rather than per letter, so a single wrong
					// letter turns every picked letter red.
					boolean isRight = isSameAnswer(q.answerSet, q.rightAnswer);

					if (q.answerSet != null) {
						// With explanations on, three passes run in order: picked letters turn
						// green or red, right-answer letters are then forced green (even with no
						// answer), and for a wrong "m" answer letters both right and picked become
						// mixed. Example: right "AC", picked "AB": A and B go red, A and C go
						// green, A goes mixed, leaving A mixed, B red, C green.
						if (getShowExplain() == true) {
							boolean isContainerA = q.answerSet.contains("A");
							boolean isContainerB = q.answerSet.contains("B");
							boolean isContainerC = q.answerSet.contains("C");
							boolean isContainerD = q.answerSet.contains("D");
							if (isContainerA == true) {
								if (isRight == true) {
									btnChoiceA
											.setBackgroundResource(rightBgCircle);
								} else {
									btnChoiceA
											.setBackgroundResource(wrongBgCircle);
								}
								btnChoiceA.setTextColor(this.getResources()
										.getColor(R.color.white));
							}

							if (isContainerB == true) {
								if (isRight == true) {
									btnChoiceB
											.setBackgroundResource(rightBgCircle);
								} else {
									btnChoiceB
											.setBackgroundResource(wrongBgCircle);
								}
								btnChoiceB.setTextColor(this.getResources()
										.getColor(R.color.white));
							}

							if (isContainerC == true) {
								if (isRight == true) {
									btnChoiceC
											.setBackgroundResource(rightBgCircle);
								} else {
									btnChoiceC
											.setBackgroundResource(wrongBgCircle);
								}
								btnChoiceC.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
							if (isContainerD == true) {
								if (isRight == true) {
									btnChoiceD
											.setBackgroundResource(rightBgCircle);
								} else {
									btnChoiceD
											.setBackgroundResource(wrongBgCircle);
								}
								btnChoiceD.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
						} else {
							// Without explanations every picked letter gets the right-style
							// drawable, so no judgement is shown.
							if (myAnswer.contains("A")) {
								btnChoiceA.setTextColor(this.getResources()
										.getColor(R.color.white));
								btnChoiceA
										.setBackgroundResource(rightBoxCircleBg);
							}
							if (myAnswer.contains("B")) {
								btnChoiceB.setTextColor(this.getResources()
										.getColor(R.color.white));
								btnChoiceB
										.setBackgroundResource(rightBoxCircleBg);
							}
							if (myAnswer.contains("C")) {
								btnChoiceC.setTextColor(this.getResources()
										.getColor(R.color.white));
								btnChoiceC
										.setBackgroundResource(rightBoxCircleBg);
							}
							if (myAnswer.contains("D")) {
								btnChoiceD.setTextColor(this.getResources()
										.getColor(R.color.white));
								btnChoiceD
										.setBackgroundResource(rightBoxCircleBg);
							}
						}
					}
					// q.rightAnswer must be non-null here, since its letters are tested with
					// contains.
					if (showExplain)// 显示分析
					{
						layoutJobAnalysis.setVisibility(View.VISIBLE);
						if ("s".equals(q.questionType)
								|| "m".equals(q.questionType)
								|| "j".equals(q.questionType)) {

							if (q.rightAnswer.contains("A")) {
								btnChoiceA
										.setBackgroundResource(rightBoxCircleBg);
								btnChoiceA.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
							if (q.rightAnswer.contains("B")) {
								btnChoiceB
										.setBackgroundResource(rightBoxCircleBg);
								btnChoiceB.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
							if (q.rightAnswer.contains("C")) {
								btnChoiceC
										.setBackgroundResource(rightBoxCircleBg);
								btnChoiceC.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
							if (q.rightAnswer.contains("D")) {
								btnChoiceD
										.setBackgroundResource(rightBoxCircleBg);
								btnChoiceD.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
						}
						// Runs last so the mixed box replaces the green set just above on letters
						// that are both right and picked.
						if ("m".equals(q.questionType) && isRight == false
								&& null != myAnswer) {
							boolean isContainRightA = q.rightAnswer
									.contains("A");
							boolean isContainRightB = q.rightAnswer
									.contains("B");
							boolean isContainRightC = q.rightAnswer
									.contains("C");
							boolean isContainRightD = q.rightAnswer
									.contains("D");

							boolean isContainMyA = myAnswer.contains("A");
							boolean isContainMyB = myAnswer.contains("B");
							boolean isContainMyC = myAnswer.contains("C");
							boolean isContainMyD = myAnswer.contains("D");
							if (isContainRightA == true && isContainMyA == true) {
								btnChoiceA.setBackgroundResource(R.drawable.bg_box_mixed);
								btnChoiceA.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
							if (isContainRightB == true && isContainMyB == true) {
								btnChoiceB
										.setBackgroundResource(R.drawable.bg_box_mixed);
								btnChoiceB.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
							if (isContainRightC == true && isContainMyC == true) {
								btnChoiceC
										.setBackgroundResource(R.drawable.bg_box_mixed);
								btnChoiceC.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
							if (isContainRightD == true && isContainMyD == true) {
								btnChoiceD
										.setBackgroundResource(R.drawable.bg_box_mixed);
								btnChoiceD.setTextColor(this.getResources()
										.getColor(R.color.white));
							}
						}
					}
					TextView tvCorrectPercent = (TextView) view
							.findViewById(R.id.tv_job_analysis_correct_percent);

					ImageView ivStar2 = (ImageView) view
							.findViewById(R.id.iv_star2);
					ImageView ivStar3 = (ImageView) view
							.findViewById(R.id.iv_star3);
					ImageView ivStar4 = (ImageView) view
							.findViewById(R.id.iv_star4);
					ImageView ivStar5 = (ImageView) view
							.findViewById(R.id.iv_star5);

					TextView tvCorrect = (TextView) view
							.findViewById(R.id.tv_job_analysis_correct);

					LinearLayout llYourAnswer = (LinearLayout) view
							.findViewById(R.id.ll_your_answer);
					TextView tvYourAnswer = (TextView) view
							.findViewById(R.id.tv_your_answer);

					TextView tvExplain = (TextView) view
							.findViewById(R.id.tv_explain);

					TextView tvExamChapter = (TextView) view
							.findViewById(R.id.tv_exam_chapter);

					LinearLayout llMyNote = (LinearLayout) view
							.findViewById(R.id.ll_my_note);
					TextView tvMyNote = (TextView) view
							.findViewById(R.id.tv_my_note);
					TextView tvEditNote = (TextView) view
							.findViewById(R.id.tv_edit_note);

					TextView tvQuestionSource = (TextView) view
							.findViewById(R.id.tv_question_source);

					// A missing percent makes the label INVISIBLE, so it keeps its space in the
					// layout.
					if (null != q.rightPercent) {
						tvCorrectPercent.setText(this.getResources().getString(
								R.string.tv_paper_question_percent)
								+ ": "
								+ q.rightPercent
								+ "%");
					} else {
						tvCorrectPercent.setVisibility(View.INVISIBLE);
					}
					// "h" sets stars 2–5 to icon_collect2, "m" only stars 2–3, and "l" or any
					// other value sets all four to icon_collect1; star 1 isn't set here. A null
					// difficultyType throws, since a String switch dereferences it.
					switch (q.difficultyType) {
					case "h":
						ivStar2.setImageResource(R.drawable.icon_collect2);
						ivStar3.setImageResource(R.drawable.icon_collect2);
						ivStar4.setImageResource(R.drawable.icon_collect2);
						ivStar5.setImageResource(R.drawable.icon_collect2);
						break;
					case "m":
						ivStar2.setImageResource(R.drawable.icon_collect2);
						ivStar3.setImageResource(R.drawable.icon_collect2);
						ivStar4.setImageResource(R.drawable.icon_collect1);
						ivStar5.setImageResource(R.drawable.icon_collect1);
						break;
					case "l":
					default:
						ivStar2.setImageResource(R.drawable.icon_collect1);
						ivStar3.setImageResource(R.drawable.icon_collect1);
						ivStar4.setImageResource(R.drawable.icon_collect1);
						ivStar5.setImageResource(R.drawable.icon_collect1);
						break;
					}
					// For type "j" a right answer of "A" in any case shows "对" and anything else
					// "错"; a picked "A" reads as right, "B" as wrong, any other value as blank,
					// and an empty answer leaves the label unchanged.
					if ("j".equals(q.questionType)) {
						if ("A".equalsIgnoreCase(q.rightAnswer)) {
							tvCorrect.setText(this.getResources().getString(
									R.string.tv_job_analysis_correct)
									+ "对");
						} else {
							tvCorrect.setText(this.getResources().getString(
									R.string.tv_job_analysis_correct)
									+ "错");
						}
						if (!StringUtils.isEmpty(myAnswer)) {
							if (myAnswer.contains("A")) {
								tvYourAnswer.setText(this
										.getResources()
										.getString(R.string.tv_paper_your_answer)
										+ ": "
										+ getResources().getString(
												R.string.right));
							} else if (myAnswer.contains("B")) {
								tvYourAnswer.setText(this
										.getResources()
										.getString(R.string.tv_paper_your_answer)
										+ ": "
										+ getResources().getString(
												R.string.wrong));
							} else {
								tvYourAnswer.setText(this.getResources()
										.getString(
												R.string.tv_paper_your_answer)
										+ ": ");
							}

						}
					} else {
						// Other types show both answers as stored letter strings, e.g. right "AC"
						// and yours "AB".
						tvCorrect.setText(this.getResources().getString(
								R.string.tv_job_analysis_correct)
								+ q.rightAnswer);
						if (StringUtils.isEmpty(myAnswer)) {
							tvYourAnswer.setText(this.getResources().getString(
									R.string.tv_paper_your_answer)
									+ ": ");
						} else {
							tvYourAnswer.setText(this.getResources().getString(
									R.string.tv_paper_your_answer)
									+ ": "
									+ myAnswer);
						}
					}

					if (!StringUtils.isEmpty(q.analysis)) {
						tvExplain.setText(this.getResources().getString(
								R.string.tv_job_analysis_solution)
								+ q.analysis);
					} else {
						tvExplain.setText(this.getResources().getString(
								R.string.tv_job_analysis_solution));
					}
					// Only positive chapter ids are looked up in BasicDataCache, and the label is
					// set only when a chapter with a non-empty name comes back.
					if (q.chapterId > 0) {
						BasicDataInfo.ChapterInfo chapter = BasicDataCache
								.getChapter(q.chapterId);
						Log.v(TAG, "PaperFragment chapterName: "
								+ (null != chapter ? chapter.chapterName : null));
						if (null != chapter
								&& !StringUtils.isEmpty(chapter.chapterName)) {
							tvExamChapter.setText(this.getResources()
									.getString(R.string.exam_chapter)
									+ ": " + chapter.chapterName);
						}
					}

					// Note and source labels keep their layout text when the value is empty.
					if (!StringUtils.isEmpty(q.noteContent)) {
						tvMyNote.setText(this.getResources().getString(
								R.string.my_note)
								+ ": " + q.noteContent);
					}

					if (!StringUtils.isEmpty(q.source)) {
						tvQuestionSource.setText(this.getResources()
								.getString(R.string.question_source)
								+ ": " + q.source);
					}

					// Hides the panel for this bind, so a panel left visible by an earlier bind
					// with explanations does not stay open.
					if (!getShowExplain()) {
						layoutJobAnalysis.setVisibility(View.GONE);
					}
					tvEditNote.setOnClickListener(editNoteListener);

					// The values 8 and 9 come from newInstance's ptype argument.
					if (this.paperType == 8
							|| this.paperType == 9) {
						llYourAnswer.setVisibility(View.GONE);
						llMyNote.setVisibility(View.GONE);
					}
				}

			} else {

				// Answering mode: each picked letter gets the filled drawable, white text and a
				// selected row colour (night colour when nightMode is 1), and its chooseState slot
				// becomes true. Slots are only set here, never cleared, and these row colours
				// replace the ones updateChoiceBackgrounds set just before.
				layoutJobAnalysis.setVisibility(View.GONE);

				if (("s".equals(q.questionType) || "m".equals(q.questionType) || "j"
						.equals(q.questionType)) && q.answerSet != null) {

					if (q.answerSet.contains("A")) {
						btnChoiceA.setBackgroundResource(rightBgCircle);
						btnChoiceA.setTextColor(this.getResources().getColor(
								R.color.white));
						if (nightMode == 1) {
							layoutChoiceA
									.setBackgroundResource(R.color.color_Night_View_selected);
						} else {
							layoutChoiceA
									.setBackgroundResource(R.color.blue_border);
						}
						q.chooseState[0] = true;
					}
					if (q.answerSet.contains("B")) {
						btnChoiceB.setBackgroundResource(rightBgCircle);
						btnChoiceB.setTextColor(this.getResources().getColor(
								R.color.white));
						if (nightMode == 1) {
							layoutChoiceB
									.setBackgroundResource(R.color.color_Night_View_selected);
						} else {
							layoutChoiceB
									.setBackgroundResource(R.color.blue_border);
						}
						q.chooseState[1] = true;
					}
					if (q.answerSet.contains("C")) {
						btnChoiceC.setBackgroundResource(rightBgCircle);
						btnChoiceC.setTextColor(this.getResources().getColor(
								R.color.white));
						if (nightMode == 1) {
							layoutChoiceC
									.setBackgroundResource(R.color.color_Night_View_selected);
						} else {
							layoutChoiceC
									.setBackgroundResource(R.color.blue_border);
						}
						q.chooseState[2] = true;
					}
					if (q.answerSet.contains("D")) {
						btnChoiceD.setBackgroundResource(rightBgCircle);
						btnChoiceD.setTextColor(this.getResources().getColor(
								R.color.white));
						if (nightMode == 1) {
							layoutChoiceD
									.setBackgroundResource(R.color.color_Night_View_selected);
						} else {
							layoutChoiceD
									.setBackgroundResource(R.color.blue_border);
						}

						q.chooseState[3] = true;
					}
				}
			}
		}
	}

	/**
	 * Sets UTF-8 as the default text encoding and makes the view see-through, colour 0 plus a
	 * zero-alpha background, so the page behind shows.
	 */
	private void initWebView(View view) {
		webView = (WebView) view.findViewById(R.id.ex_webView);
		final WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setBackgroundColor(0); // 设置背景色
		webView.getBackground().setAlpha(0); // 设置填充透明度
	}

	/**
	 * Exact, case- and order-sensitive match: "AB" and "BA" differ, and a null on either side
	 * counts as not the same.
	 */
	private boolean isSameAnswer(String str1, String str2) {
		if (str1 == null || str2 == null) {
			return false;
		}
		return str1.equals(str2);
	}

	/*********************************** 笔记 ************************************/
	View.OnClickListener editNoteListener = new FragmentClickListener(
			PaperFragment.this);

	private boolean getShowExplain() {
		return showExplain;
	}

	/*********************************** 视频解析、页面绑定 ************************************/
	protected List<Question> questions;
	private View pageView;
	private TextView tvVideoExplain;

	public int getIndex() {
		return index;
	}

	/**
	 * 用给出的题目重新绑定本页: 题干、选项文字、作答或解析的样式、字号与视频解析入口。
	 */
	public void bindPaper(List<Question> questions, boolean showAnalysis, boolean showExplain) {
		// Flags and list are stored before the guard, so later setVideoVisible calls see them even
		// when no repaint happens.
		this.questions = questions;
		this.showAnalysis = showAnalysis;
		this.showExplain = showExplain;
		// pageView from onCreateView is preferred; getView() is only the fallback.
		View view = pageView != null ? pageView : getView();
		if (view == null || questions == null || index < 0 || index >= questions.size()) {
			return;
		}
		Question q = questions.get(index);
		// Follows BasePaperActivity.getTextSize when that is the host, otherwise 17.
		float textSize = getActivity() instanceof BasePaperActivity
				? ((BasePaperActivity) getActivity()).getTextSize() : 17f;
		tvTitle.setText(q.content);
		tvTitle.setTextSize(textSize);
		LinearLayout[] rows = { layoutChoiceA, layoutChoiceB, layoutChoiceC, layoutChoiceD };
		Button[] buttons = { btnChoiceA, btnChoiceB, btnChoiceC, btnChoiceD };
		TextView[] texts = { tvChoiceA, tvChoiceB, tvChoiceC, tvChoiceD };
		// Type "j" fills only rows A and B with the right and wrong strings; other types take text
		// from optionSet, then optionSet2. A row without text is hidden, e.g. a three-entry
		// optionSet with no optionSet2 shows A–C and hides D.
		for (int i = 0; i < rows.length; i++) {
			String text = null;
			if ("j".equals(q.questionType)) {
				text = i == 0 ? getString(R.string.right) : (i == 1 ? getString(R.string.wrong) : null);
			} else if (q.optionSet != null && i < q.optionSet.size()) {
				text = q.optionSet.get(i).content;
			} else if (q.optionSet2 != null && i < q.optionSet2.length) {
				text = q.optionSet2[i];
			}
			rows[i].setVisibility(text == null ? View.GONE : View.VISIBLE);
			texts[i].setText(text);
			texts[i].setTextSize(textSize);
			// Resets every button to the hollow green circle and green text so the previous
			// question's marks don't linger; applyAnswerStyles repaints from this base.
			buttons[i].setBackgroundResource(R.drawable.bg_circle_hollow_green);
			buttons[i].setTextColor(getResources().getColor(R.color.text_color_green));
		}
		// Row colours first, then answer styles, which may replace them in answering mode.
		updateChoiceBackgrounds(q, nightMode);
		applyAnswerStyles(view, q);
		// Re-evaluates whether the video entry should show for the new question.
		setVideoVisible(false);
	}

	/** 选中本页时载入第 index 题 */
	public void loadPage(int index, boolean showAnalysis, boolean showExplain, List<Question> questions) {
		// index must be set before bindPaper, which reads it to pick the question.
		this.index = index;
		bindPaper(questions, showAnalysis, showExplain);
	}

	/**
	 * 视频解析播放区是否在显示: 显示时收起本页的"视频解析"入口, 否则在查看解析且有视频时显示入口。
	 */
	public void setVideoVisible(boolean visible) {
		// Returns early before the view is built or when index is past the end of the list.
		if (tvVideoExplain == null || questions == null || index >= questions.size()) {
			return;
		}
		final String url = questions.get(index).getVideoAnalysisUrl();
		// Example: visible false, showAnalysis true and a non-empty URL show the entry; visible
		// true hides it whatever the rest.
		boolean entry = !visible && showAnalysis && !StringUtils.isEmpty(url);
		tvVideoExplain.setVisibility(entry ? View.VISIBLE : View.GONE);
		// The listener is replaced on every call and captures this question's URL; a click asks a
		// BaseVideoPaperActivity host to play it, then hides the entry by calling this method with
		// true, and any other host ignores the click.
		tvVideoExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof BaseVideoPaperActivity) {
					((BaseVideoPaperActivity) getActivity()).showVideo(url);
					setVideoVisible(true);
				}
			}
		});
	}

}
