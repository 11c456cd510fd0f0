/*
 * Builds and shows a full-screen answer-card dialog for a paper. It holds one round numbered
 * button per question, grouped into sections by question type. Buttons are coloured by whether
 * each question has an answer or, in report mode (isJob), by whether it was answered right.
 * Callers number the questions with countQuestionGroups, then call setup, which inflates the
 * layout, binds views, creates the buttons and registers for skin changes, then showDialog, which
 * sizes and opens the window. answerButtons stays index-aligned with questions and is later
 * updated by markAnswered and refreshButtonColors, while showJobReport fills the score panel.
 */
package com.zaltevel.accountant369.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.view.customview.ConfirmDialog;
import com.zaltevel.accountant369.framework.view.customview.FlowLayout;
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;

import java.util.List;

public class AnswerCardDialog implements Skinnable {
	
	public static final String TAG = "AnswerCardDialog";
	
	 Activity activity = null;
	 public String paperName = null;
	 public List<ExamloadPaperInfo.Question> questions = null;
	 public boolean isJob = false;
	 /**
	  * Per-type question totals, reset and filled by countQuestionGroups; bindFlowLayouts hides
	  * the section of any type whose total is zero when setup runs.
	  */
	 private int singleChoiceCount;
	 private int multiChoiceCount;
	 private int calCount;
	 private int judgeCount;
	 private int exampleCount;
	 private int fillCount;
	 private int rCount;
	 
	 
	 public int skinMode = 0;
	  
	 public FrameLayout contentFrame;
	 ScrollView scrollView = null;
	 public TextView paperNameView;
	 public TextView finishTimeView;
	 public LinearLayout resultLayout;
	 public LinearLayout reportPage1;
	 public LinearLayout reportPage2;
	 public TextView exerciseTitleView;
	 private LinearLayout singleChoiceLayout;
	 private FlowLayout singleChoiceFlow;
	 private LinearLayout multiChoiceLayout;
	 private FlowLayout multiChoiceFlow;
	 private LinearLayout judgeLayout;
	 private FlowLayout judgeFlow;
	 private LinearLayout calLayout;
	 private FlowLayout calFlow;
	 private LinearLayout exampleLayout;
	 private FlowLayout exampleFlow;
	 private FlowLayout fillFlow;
	 private LinearLayout spareLayout;
	 private FlowLayout rFlow;
	 public Button submitButton;
	 
	 public LinearLayout chapterButtonsLayout;
	 public Button leftButton;
	 public Button rightButton;
	 
	 /**
	  * Parallel to questions: the button at index i stands for questions.get(i) and carries i as
	  * its btn_answer_label tag.
	  */
	 public Button[] answerButtons;
	 public ViewPager viewPager = null;
	 public Dialog dialog;
	 public View dialogView;
	 /**
	  * Set in setup; 2 to 5 show report page 1, 4 and 5 replace the submit button with the chapter
	  * buttons, and 8 and 9 disable report mode and hide the submit and right title buttons.
	  */
	 int paperType = 0;
	 Chronometer timer = null;
	
	 /**
	  * Single listener shared by the back button, the right title buttons, every answer button and
	  * the submit, left and right buttons.
	  */
	 View.OnClickListener clickListener = new AnswerCardClickListener(this);
	 DialogInterface.OnDismissListener dismissListener = new AnswerCardDismissListener(this);

	
	public void setViewPager(ViewPager pager){
		this.viewPager = pager;
	}
	
	public void setTimer(Chronometer timer){
		this.timer = timer;
	}
	
	/**
	 * Only stores the activity; dialog stays null until setup runs, so before then isShowing
	 * returns false and dismiss does nothing.
	 */
	public AnswerCardDialog(Activity activity) {
		super();
		this.activity = activity;
	}
	
	
	/**
	 * Stores the paper state, wraps the inflated layout in a Dialog and creates the answer buttons
	 * through bindViews. Call countQuestionGroups on the same list first: bindViews hides sections
	 * by the per-type totals and labels buttons with each question's groupIndex.
	 */
	public void setup(String paperName,List<ExamloadPaperInfo.Question> questions,boolean isJob,int startPosition,int paperType) {
		this.paperName = paperName;
		this.questions = questions;
		this.isJob = isJob;
		this.paperType = paperType;
		// Types 8 and 9 are always treated as a plain answer card, even if the caller passes isJob
		// true.
		if(this.paperType == 8 || this.paperType == 9){
			this.isJob = false;
		}		
		dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_answer_card, null);
		dialog = new Dialog(activity, R.style.Theme_dialog);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(),ViewGroup.LayoutParams.MATCH_PARENT));

		bindViews(dialogView);
		dialog.setOnDismissListener(dismissListener);
		dialog.setOnKeyListener(new AnswerCardKeyListener(this));		
		
	}

	/**
	 * Sets the title bar and report panels for the current mode, then creates one button per
	 * question and adds it to the section for its type; it reads isJob and paperType, so it
	 * depends on setup having stored them.
	 */
	private void bindViews(View dialogView) {

		contentFrame = (FrameLayout) dialogView.findViewById(R.id.fl_content);
		scrollView = (ScrollView) dialogView.findViewById(R.id.sv_answer_card);
		paperNameView = (TextView) dialogView.findViewById(R.id.tv_paper_name);
		finishTimeView = (TextView) dialogView.findViewById(R.id.tv_finish_time);
		resultLayout = (LinearLayout) dialogView.findViewById(R.id.ll_result);
		reportPage1 = (LinearLayout) dialogView.findViewById(R.id.tv_report_page1);
		reportPage2 = (LinearLayout) dialogView.findViewById(R.id.tv_report_page2);
		exerciseTitleView = (TextView) dialogView.findViewById(R.id.tv_exercise_title);
		submitButton = (Button) dialogView.findViewById(R.id.btn_answers_submit);
		
		chapterButtonsLayout = (LinearLayout) dialogView.findViewById(R.id.ll_chapter_buttons);
		leftButton = (Button) dialogView.findViewById(R.id.btn_left);
		rightButton = (Button) dialogView.findViewById(R.id.btn_right);
		

		if(this.isJob){
			TitleBarHelper.showBackButton(dialogView, clickListener);
			TitleBarHelper.showTitle(dialogView, "答题报告");
			TitleBarHelper.hideRightButtons(dialogView);			
			resultLayout.setVisibility(View.VISIBLE);			
			// Types 2, 3, 4 and 5 show report page 1; every other type shows report page 2.
			// showJobReport repeats this choice.
			if (paperType != 5 && paperType != 4 && paperType != 3 && paperType != 2) {
				reportPage1.setVisibility(View.GONE);
				reportPage2.setVisibility(View.VISIBLE);
			}else {
				reportPage1.setVisibility(View.VISIBLE);
				reportPage2.setVisibility(View.GONE);
			}
			paperNameView.setText(paperName);
			exerciseTitleView.setText(R.string.answer_sheet);
		}else{
			TitleBarHelper.showBackButton(dialogView, clickListener);
			TitleBarHelper.showTitle(dialogView, "答题卡");
			TitleBarHelper.showRightButtons(dialogView,R.drawable.icon_answer_card, clickListener, R.drawable.icon_more1, clickListener);
			// Takes back the right buttons just shown, leaving only back and title for types 8 and
			// 9.
			if(this.paperType == 8 || this.paperType == 9){
				TitleBarHelper.hideRightButtons(dialogView);
			}
			resultLayout.setVisibility(View.GONE);		
			exerciseTitleView.setText(paperName);
		}
		// Must precede the loop, which adds buttons to the FlowLayout fields this call looks up.
		bindFlowLayouts(dialogView);
		
		adjustSystemUi();
		answerButtons = new Button[questions.size()];
		AppConfig.dipToPx(activity, 10);
		
		for (int j = 0; j < questions.size(); j++) {
			Button bt = new Button(activity);
			// groupIndex, set by countQuestionGroups, numbers the question within its type, so
			// each section starts again at 1.
			bt.setText(questions.get(j).groupIndex + "");
			bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			// In report mode colour shows correctness: green only when isAnswerRight is exactly
			// "y", red for anything else including null.
			if (isJob) {
				if ("y".equals(questions.get(j).isAnswerRight)) {
					bt.setBackgroundResource(R.drawable.bg_circle_green_big);
				} else {
					bt.setBackgroundResource(R.drawable.bg_circle_red_big);
				}
				bt.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				// Outside report mode colour shows whether the question has an answer, and the
				// isAnswer tag records the same for isAllAnswered; markAnswered later sets it to
				// true.
				if (ExerLocalManager.isAnswer(questions.get(j))) {
					bt.setBackgroundResource(R.drawable.bg_circle_green_big);
					bt.setTextColor(activity.getResources().getColor(R.color.white));
					bt.setTag(R.id.isAnswer, true);
				} else {
					bt.setBackgroundResource(R.drawable.ic_circle_hollow_blue_big);
					bt.setTextColor(activity.getResources().getColor(R.color.text_color_green));
					bt.setTag(R.id.isAnswer, false);
				}
			}

			// Button side is a fifth of the screen width minus 16 dp: on a 1080 px screen where 16
			// dp is 48 px, wEach is 1032 and each button is 206 px square; if the metrics lookup
			// throws, 720 gives 144 px.
			int wEach = 0;
			try {
				WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);
				wEach = dm.widthPixels - AppConfig.dipToPx(activity, 16);
			} catch (Exception e1) {
				e1.printStackTrace();
				wEach = 720;
			}
			bt.setLayoutParams(new LinearLayout.LayoutParams(wEach / 5, wEach / 5));
			bt.setGravity(Gravity.CENTER);
			bt.setPadding(30, 30, 30, 30);
			bt.setTag(R.id.btn_answer_label, j);
			bt.setId(R.id.btn_answer_label);
			bt.setOnClickListener(clickListener);
			answerButtons[j] = bt;

			// A question whose type is none of s, m, j, c, e, f or r still gets a button in
			// answerButtons but is added to no section.
			if ("s".equals(questions.get(j).questionType)) {
				singleChoiceFlow.addView(bt);
			} else if ("m".equals(questions.get(j).questionType)) {
				multiChoiceFlow.addView(bt);
			} else if ("j".equals(questions.get(j).questionType)) {
				judgeFlow.addView(bt);
			} else if ("c".equals(questions.get(j).questionType)) {
				calFlow.addView(bt);
			} else if ("e".equals(questions.get(j).questionType)) {
				exampleFlow.addView(bt);
			} else if ("f".equals(questions.get(j).questionType)) {
				fillFlow.addView(bt);
			} else if ("r".equals(questions.get(j).questionType)) {
				rFlow.addView(bt);
			}
		}
		
		submitButton.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		if (isJob) {
			submitButton.setText(activity.getResources().getString(R.string.job_solution));
			// Types 4 and 5 hide the submit button and show the left and right chapter buttons
			// instead.
			switch (paperType) {
			case 5:
			case 4:
				submitButton.setVisibility(View.GONE);
				chapterButtonsLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
		// Applies in both modes, after the report branch, so types 8 and 9 never show a submit
		// button from here.
		if(paperType == 8 || paperType == 9){
			submitButton.setVisibility(View.GONE);			
		}

		SkinRegistry.getInstance(activity).register(this);
	}
	

	/**
	 * Refreshes the title bar for left, shows the dialog, then resizes its window to the display
	 * width and the display height less the status bar, anchored to the top. Needs the dialog
	 * created by setup.
	 */
	public void showDialog(int left) {
		refreshTopBar(left);

		Window dialogWindow = dialog.getWindow();
		dialog.show();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		
				
		// The status bar height is taken as the top of the activity's visible display frame; for a
		// 1920 px tall display with a 72 px status bar, the dialog is 1848 px tall.
		Rect statusbarRect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusbarRect);
		//状态栏高度
		int statusBarHeight = statusbarRect.top;
		Display d = activity.getWindowManager().getDefaultDisplay();
		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = d.getWidth();
		lp.height = d.getHeight() - statusBarHeight;
		dialog.getWindow().setAttributes(lp);
		
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.setCanceledOnTouchOutside(true);
		
	}


	/**
	 * Report mode shows the report title; otherwise left equal to zero shows the answer card
	 * title, and any other value shows the timer from setTimer plus the right buttons. Types 8 and
	 * 9 end with the answer card title and no right buttons.
	 */
	public void refreshTopBar(int left) {
		if (isJob) {
			TitleBarHelper.showTitle(dialogView, "答题报告");
			
		} else {
			if (left == 0) {
				TitleBarHelper.showTitle(dialogView, "答题卡");
			}else {
				TitleBarHelper.showTimer(dialogView, timer);
				TitleBarHelper.showRightButtons(dialogView, R.drawable.icon_answer_card, clickListener, R.drawable.icon_more1, clickListener);				
			}		
		}
		if(paperType == 8 || paperType == 9){
			TitleBarHelper.showTitle(dialogView, "答题卡");
			TitleBarHelper.hideRightButtons(dialogView);
		}
	}
	
	/**
	 * Repaints every answer button: correctness colours only in report mode when the activity's
	 * setupSkin returns true, otherwise green for a non-empty answerSet and hollow blue without
	 * one. The isAnswer tags are left as they were.
	 */
	public void refreshButtonColors(){
		boolean show = false;
		// Any activity that is not a PaperActivity is cast to StudentPaperActivity, so only these
		// two activity types are expected here.
		if(activity instanceof PaperActivity){
			PaperActivity paperActivity = (PaperActivity) activity;
				if(isJob && paperActivity.setupSkin()){
					show = true;
				}
		}else{
				if(isJob && ((StudentPaperActivity) activity).setupSkin()){
					show = true;
				}
		}
		
		for (int i = 0; i < questions.size(); i++) {
			if(show){
				if ("y".equals(questions.get(i).isAnswerRight)) {
					answerButtons[i].setBackgroundResource(R.drawable.bg_circle_green_big);
					answerButtons[i].setTextColor(activity.getResources().getColor(R.color.white));
				} else {
					answerButtons[i].setBackgroundResource(R.drawable.bg_circle_red_big);
					answerButtons[i].setTextColor(activity.getResources().getColor(R.color.white));
				}
			}else{
				if(!TextUtils.isEmpty(questions.get(i).answerSet)) {
					answerButtons[i].setBackgroundResource(R.drawable.bg_circle_green_big);
					answerButtons[i].setTextColor(activity.getResources().getColor(R.color.white));
				} else {
					answerButtons[i].setBackgroundResource(R.drawable.ic_circle_hollow_blue_big);
					answerButtons[i].setTextColor(activity.getResources().getColor(R.color.text_color_green));
				}
			}
			
		}
	}
	
	/**
	 * Fills the report panel of dialogView from jobReport and turns the submit button into the
	 * solution button. Exceptions inside are caught and printed, so a bad report leaves the panel
	 * partly filled rather than throwing.
	 */
	public void showJobReport(View dialogView ,int currentPosition ,String paperTypePractice,ExamResultInfo jobReport){		  
		try {
			if (isJob) {
				resultLayout.setVisibility(View.VISIBLE);
				if (paperType != 5 && paperType != 4 && paperType != 3 && paperType != 2) {
					reportPage1.setVisibility(View.GONE);
					reportPage2.setVisibility(View.VISIBLE);						
				}else {
					reportPage1.setVisibility(View.VISIBLE);
					reportPage2.setVisibility(View.GONE);
				}
				
			} else {
				resultLayout.setVisibility(View.GONE);
			}
			adjustSystemUi();
			
			TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);			
			TextView tv_job_score = (TextView) dialogView.findViewById(R.id.tv_job_score);				
			TextView tv_job_score_all = (TextView) dialogView.findViewById(R.id.tv_job_score_all);	
			TextView tv_finish_time = (TextView) dialogView.findViewById(R.id.tv_finish_time); //完成时间
			TextView tv_job_score2 = (TextView) dialogView.findViewById(R.id.tv_job_score2);
			TextView tv_job_dadui = (TextView) dialogView.findViewById(R.id.tv_job_dadui);
			TextView tv_job_rightper = (TextView) dialogView.findViewById(R.id.tv_job_rightper);
			
			// Paper type "e" gets the exam report title and "h" or an empty value the job report
			// title; any other value leaves the title text unchanged.
			if (!TextUtils.isEmpty(paperTypePractice)) {
				if (paperTypePractice.equals("e")) {
					tv_title.setText(activity.getResources().getString(R.string.exam_report));
				} else if (paperTypePractice.equals("h")) {
					tv_title.setText(activity.getResources().getString(R.string.job_report));
				}
			}else {
				tv_title.setText(activity.getResources().getString(R.string.job_report));
			}
		
			
			try {
				// Both blocks need jobReport.result; when it is missing only a debug line is
				// logged and the fields keep their old text.
				if (jobReport != null && jobReport.result != null) {
					resultLayout.setVisibility(View.VISIBLE);
					
					tv_job_score.setIncludeFontPadding(false);
					String  submitTime = jobReport.result.submitTime;
					if (!TextUtils.isEmpty(submitTime)) {
						finishTimeView.setText(submitTime+"  "+activity.getResources().getString(R.string.complete));
					}else {
						finishTimeView.setText("");
					}
					tv_job_score.setText(jobReport.result.rightCount+"");
					tv_job_score_all.setText("道 / "+jobReport.result.questionCount+"道");
					
				}else {
					LogUtil.debug(TAG, "jobReport.result is null");
				}
				
				if (jobReport != null && jobReport.result != null) {
					resultLayout.setVisibility(View.VISIBLE);
					
					tv_job_score2.setIncludeFontPadding(false);
					// The score is cast to int, dropping any fraction.
					tv_job_score2.setText((int)jobReport.result.score+"");
					tv_job_dadui.setText("答对   "+jobReport.result.rightCount+"/"+jobReport.result.questionCount);
					// Integer division rounds the percentage down: 7 right out of 9 gives 700 / 9
					// = 77%. A questionCount of zero throws here and is caught below, after the
					// score and answered-count lines are already set.
					tv_job_rightper.setText("正确率   "+jobReport.result.rightCount*100/jobReport.result.questionCount+"%");
					LogUtil.debug(TAG, " score:"+jobReport.result.score+" textview:"+tv_job_score2.getText().toString());
					
				}else {
					LogUtil.debug(TAG, "jobReport2.result is null");
				}
			} catch (Exception e) {
				LogUtil.debug(TAG, "updateAnswerView JR null");
				e.printStackTrace();
			}
			
			// The solution button works only when the activity's setupSkin returns true; otherwise
			// it is greyed out and its listener removed.
			submitButton.setBackgroundResource(R.color.bg_color_component_highlight);
			submitButton.setText(activity.getResources().getString(R.string.job_solution));
			submitButton.setOnClickListener(new AnswerCardRefreshListener(this));
			if(activity instanceof PaperActivity){
				PaperActivity paperActivity = (PaperActivity) activity;
				if(!paperActivity.setupSkin()){
					submitButton.setBackgroundResource(R.drawable.bg_grey_unclick);
					submitButton.setOnClickListener(null);
				}
			}else{
				StudentPaperActivity paperActivity = (StudentPaperActivity) activity;
				if(!paperActivity.setupSkin()){
					submitButton.setBackgroundResource(R.drawable.bg_grey_unclick);
					submitButton.setOnClickListener(null);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Looks up the type sections and hides those with a zero total from countQuestionGroups; for
	 * the f and r types only the FlowLayout itself is hidden.
	 */
	private void bindFlowLayouts(View dialogView) {
		singleChoiceLayout = (LinearLayout) dialogView.findViewById(R.id.lt_answers_singlechoose);
		multiChoiceLayout = (LinearLayout) dialogView.findViewById(R.id.lt_answers_multichoose);
		calLayout = (LinearLayout) dialogView.findViewById(R.id.lt_answers_cal);
		judgeLayout = (LinearLayout) dialogView.findViewById(R.id.lt_answers_judgechoose);
		exampleLayout = (LinearLayout) dialogView.findViewById(R.id.lt_answers_example);
		singleChoiceFlow = (FlowLayout) dialogView.findViewById(R.id.lt_answers_singlechoose_content);
		multiChoiceFlow = (FlowLayout) dialogView.findViewById(R.id.lt_answers_multichoose_content);
		calFlow = (FlowLayout) dialogView.findViewById(R.id.lt_answers_cal_content);
		judgeFlow = (FlowLayout) dialogView.findViewById(R.id.lt_answers_judgechoose_content);
		exampleFlow = (FlowLayout) dialogView.findViewById(R.id.lt_answers_example_content);
		fillFlow = (FlowLayout) dialogView.findViewById(R.id.lt_answers_fill_content);
		rFlow = (FlowLayout) dialogView.findViewById(R.id.lt_answers_r_content);
		
		if (singleChoiceCount == 0) {
			singleChoiceLayout.setVisibility(View.GONE);
		}
		
		if (multiChoiceCount == 0) {
			multiChoiceLayout.setVisibility(View.GONE);
		}
		if (judgeCount == 0) {
			judgeLayout.setVisibility(View.GONE);
		}
		if (calCount == 0) {
			calLayout.setVisibility(View.GONE);
		}
		if (exampleCount == 0) {
			exampleLayout.setVisibility(View.GONE);
		}
		if (fillCount == 0) {
			fillFlow.setVisibility(View.GONE);
		}
		if (rCount == 0) {
			rFlow.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Opens a separate confirmation dialog whose cancel and hand-in buttons get listeners holding
	 * both this card and that dialog.
	 */
	final void showHandInConfirm() {
		ConfirmDialog dialog = new ConfirmDialog(activity, R.layout.dialog_confirm_handin, R.style.Theme_dialog);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_handin = (Button) dialog.findViewById(R.id.btn_handin);
		btn_cancel.setOnClickListener(new DismissClickListener(this ,dialog));
		btn_handin.setOnClickListener(new SubmitClickListener(this ,dialog));
		dialog.show();
	}	 

	
	/**
	 * True when every answer button's isAnswer tag is true, and for an empty paper; stops at the
	 * first unanswered button. The tag is set by the non-report branch of bindViews and by
	 * markAnswered.
	 */
	final boolean isAllAnswered() {
		boolean result = true;
		for (int i = 0; i < answerButtons.length; i++) {
			if (!(Boolean) answerButtons[i].getTag(R.id.isAnswer)) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Resets the per-type totals and numbers each question from 1 within its type, in list order:
	 * types s, s, m, s get groupIndex 1, 2, 1, 3. Questions of any other type are not counted and
	 * keep their groupIndex.
	 */
	public void countQuestionGroups(List<ExamloadPaperInfo.Question> questions){
		singleChoiceCount = 0;
		multiChoiceCount = 0;
		judgeCount = 0;
		fillCount = 0;
		exampleCount = 0;
		rCount = 0;
		calCount = 0;
		for (int j = 0; j < questions.size(); j++) {
			if ("s".equals(questions.get(j).questionType)) {
				singleChoiceCount += 1;
				questions.get(j).groupIndex = singleChoiceCount;
			} else if ("m".equals(questions.get(j).questionType)) {
				multiChoiceCount += 1;
				questions.get(j).groupIndex = multiChoiceCount;
			} else if ("j".equals(questions.get(j).questionType)) {
				judgeCount += 1;
				questions.get(j).groupIndex = judgeCount;
			} else if ("f".equals(questions.get(j).questionType)) {
				fillCount += 1;
				questions.get(j).groupIndex = fillCount;
			} else if ("e".equals(questions.get(j).questionType)) {
				exampleCount += 1;
				questions.get(j).groupIndex = exampleCount;
			} else if ("c".equals(questions.get(j).questionType)) {
				calCount += 1;
				questions.get(j).groupIndex = calCount;
			} else if ("r".equals(questions.get(j).questionType)) {
				rCount += 1;
				questions.get(j).groupIndex = rCount;
			}
		}
		LogUtil.debug(TAG, "sCount="+singleChoiceCount+"=="+"mCount="+multiChoiceCount);
	}

	/**
	 * page is an index into answerButtons, hence into questions; marks that question answered for
	 * isAllAnswered and paints it green.
	 */
	public void markAnswered(int page){
		answerButtons[page].setTag(R.id.isAnswer, true);
		answerButtons[page].setBackgroundResource(R.drawable.bg_circle_green_big);
		answerButtons[page].setTextColor(activity.getResources().getColor(R.color.white));
	}
	

	public boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		}
		return false;
	}
	

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	
	/**
	 * On API 14 and later hides the navigation bar through the activity's decor view. On older
	 * systems, for device models containing MX or M356, lifts the submit, left and right buttons
	 * by a 60 dp bottom margin; a failing layout params cast is caught.
	 */
	private void adjustSystemUi() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}else{
			try {
				if(Build.MODEL.contains("MX") || Build.MODEL.contains("M356")){
					int margin = AppConfig.dipToPx(activity,60);
					{
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) submitButton.getLayoutParams();
						params.bottomMargin = margin;
						submitButton.setLayoutParams(params);
					}
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
						params.bottomMargin = margin;
						leftButton.setLayoutParams(params);
					}
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
						params.bottomMargin = margin;
						rightButton.setLayoutParams(params);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Recolours the title bar and the content, scroll and two list-item backgrounds for the saved
	 * skin mode: mode 1 uses night colours, every other mode day colours.
	 */
	@Override
	public void setSkin() {
		Log.v(TAG, "answer card setSkin()...");
		TitleBarHelper.applySkin(dialogView);
		LinearLayout llFinishTime = (LinearLayout) dialogView.findViewById(R.id.ll_paper_finish_time);
		LinearLayout llPaperName = (LinearLayout) dialogView.findViewById(R.id.ll_paper_name);
		skinMode = SkinManager.getInstance(dialogView.getContext()).getSavedMode();
		// 1 is the night skin
		if (skinMode == 1) {
			contentFrame.setBackgroundResource(R.color.bg_color_main_skin_night);
			scrollView.setBackgroundResource(R.color.bg_color_main_skin_night);
			llFinishTime.setBackgroundResource(R.color.bg_color_list_item_night);
			llPaperName.setBackgroundResource(R.color.bg_color_list_item_night);
		} else {
			contentFrame.setBackgroundResource(R.color.bg_color_main_skin_day);
			scrollView.setBackgroundResource(R.color.bg_color_main_skin_day);
			llFinishTime.setBackgroundResource(R.color.bg_color_list_item_day);
			llPaperName.setBackgroundResource(R.color.bg_color_list_item_day);
		}
		
	}

}
