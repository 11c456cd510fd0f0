/*
 * Builds and drives a full-screen answer-card dialog for a paper: one round button per question,
 * grouped by question type, coloured by answered state or, in report mode, by right or wrong.
 * Callers run countQuestionTypes first so each question has its per-type number and the type
 * counts are set, then setupDialog, which inflates the layout and builds the buttons, then
 * showDialog to display it. markAnswered and refreshAnswerColors recolour buttons later,
 * fillReport fills the score panel, and setSkin switches day or night backgrounds. Clicks,
 * dismissal and key presses go to separate listener classes that hold a reference back to this
 * object.
 */
package com.zaltevel.accountant369.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.Question;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;

import java.util.List;

public class AnswerCardDialog2 implements Skinnable {
    public static final String TAG = "StudentAnswerCardDialog";

    /**
     * Has one entry per question, at the same index as in questions; it is filled by setupDialog
     * and read by markAnswered, refreshAnswerColors and allAnswered.
     */
    public Button[] answerButtons = null;

    public Dialog dialog = null;
    public View dialogView = null;
    Activity activity = null;
    public String paperName = null;
    public List<Question> questions = null;
    /**
     * When true the card acts as a report, showing right or wrong per question and the result
     * panel. setupDialog forces it to false for paper types 8 and 9.
     */
    public boolean isJobMode = false;

    /**
     * Overwritten by setSkin with the saved skin mode, where 1 means night and anything else day.
     */
    public int skinMode = 0;

    public ViewPager viewPager = null;

    /**
     * A single shared listener serves the title-bar buttons, every answer button and the submit,
     * left and right buttons, so it has to tell them apart by the clicked view.
     */
    View.OnClickListener clickListener = new PaperButtonClickListener(this);
    DialogInterface.OnDismissListener dismissListener = new StudentAnswerCardDismissListener(
            this);

    private LinearLayout singleLayout, multiLayout, calLayout, judgeLayout, exampleLayout, fillLayout;
    private FlowLayout singleContent, multiContent, calContent, judgeContent,
            exampleContent, fillContent, reasonContent;
    /**
     * Per-type question totals set by countQuestionTypes; bindAnswerLayouts reads them to hide
     * empty groups, so they must be counted before setupDialog runs.
     */
    private int singleCount, multiCount, judgeCount, calCount, exampleCount,
            fillCount, reasonCount;

    public FrameLayout contentFrame;
    ScrollView scrollView;
    public TextView paperNameView;
    public TextView finishTimeView; // 完成时间
    public LinearLayout resultLayout; // 考试结果
    public LinearLayout reportPage1; // 考试结果页1
    public LinearLayout reportPage2; // 考试结果页2
    public TextView titleView; // 标题，如 我的答题卡等
    public Button submitButton; // 提交
    public LinearLayout chapterLayout; // 章节练习
    public Button leftButton; // 章节练习：上一题
    public Button rightButton; // 章节练习：下一题
    int paperType = 0;

    Chronometer timer = null;

    public AnswerCardDialog2(Activity activity) {
        super();
        this.activity = activity;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTimer(Chronometer timer) {
        this.timer = timer;
    }

    /**
     * Stores the paper data and builds the dialog. bindViews reads isJobMode, paperType and
     * questions, so those fields are assigned before it is called.
     */
    public void setupDialog(String paperName, List<Question> paperQuestions,
                            boolean isJobMode, int skinMode, int paperType) {
        this.paperName = paperName;
        this.questions = paperQuestions;
        this.isJobMode = isJobMode;
        this.paperType = paperType;
        // Types 8 and 9 always get the plain answer-card layout, even when report mode is asked
        // for.
        if (this.paperType == 8 || this.paperType == 9) {
            this.isJobMode = false;
        }
        dialogView = activity.getLayoutInflater().inflate(
                R.layout.dialog_answer_card, null);
        dialog = new Dialog(activity, R.style.Theme_dialog);
        // The content is as wide as the default display. The window itself is resized again in
        // showDialog once it is showing.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(activity
                .getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT));

        bindViews(dialogView);

        dialog.setOnDismissListener(dismissListener);
        // The key listener closes the dialog on any key press.
        dialog.setOnKeyListener(new AnswerCardKeyListener2(this));
    }

    /**
     * Looks up the fixed views, sets the title bar and result panel for the current mode, and then
     * creates one button per question inside the group container for its type.
     */
    private void bindViews(View dialogView) {
        contentFrame = (FrameLayout) dialogView.findViewById(R.id.fl_content);
        scrollView = (ScrollView) dialogView.findViewById(R.id.sv_answer_card);
        paperNameView = (TextView) dialogView.findViewById(R.id.tv_paper_name);
        finishTimeView = (TextView) dialogView
                .findViewById(R.id.tv_finish_time);
        resultLayout = (LinearLayout) dialogView.findViewById(R.id.ll_result);
        reportPage1 = (LinearLayout) dialogView.findViewById(R.id.tv_report_page1);
        reportPage2 = (LinearLayout) dialogView.findViewById(R.id.tv_report_page2);
        titleView = (TextView) dialogView
                .findViewById(R.id.tv_exercise_title);
        submitButton = (Button) dialogView.findViewById(R.id.btn_answers_submit);
        chapterLayout = (LinearLayout) dialogView.findViewById(R.id.ll_chapter_buttons);
        leftButton = (Button) dialogView.findViewById(R.id.btn_left);
        rightButton = (Button) dialogView.findViewById(R.id.btn_right);

        // 显示title
        if (isJobMode) {
            TitleBarHelper.showBackButton(dialogView, clickListener);
            TitleBarHelper.showTitle(dialogView, "答题报告");
            TitleBarHelper.hideRightButtons(dialogView);

            resultLayout.setVisibility(View.VISIBLE);
            // Paper types 2 to 5 show the first report page and all other types show the second;
            // fillReport repeats the same choice.
            if (paperType == 5
                    || paperType == 4
                    || paperType == 3
                    || paperType == 2) {
                reportPage1.setVisibility(View.VISIBLE);
                reportPage2.setVisibility(View.GONE);
            } else {
                reportPage1.setVisibility(View.GONE);
                reportPage2.setVisibility(View.VISIBLE);
            }
            paperNameView.setText(paperName);
            titleView.setText(R.string.answer_sheet);
        } else {
            TitleBarHelper.showBackButton(dialogView, clickListener);
            TitleBarHelper.showTitle(dialogView, "答题卡");
            TitleBarHelper.showRightButtons(dialogView,
                    R.drawable.icon_answer_card, clickListener,
                    R.drawable.icon_more1, clickListener);
            // Types 8 and 9 lose the answer-card and more buttons that were added just above.
            if (paperType == 8
                    || paperType == 9) {
                TitleBarHelper.hideRightButtons(dialogView);
            }

            resultLayout.setVisibility(View.GONE);
            titleView.setText(paperName);
        }

        // Hides type groups with a zero count, which relies on countQuestionTypes having been run
        // before.
        bindAnswerLayouts(dialogView);

        try {
            // raise the bottom buttons on MX / M356 models
            if (android.os.Build.MODEL.contains("MX") || android.os.Build.MODEL.contains("M356")) {
                int defaultMargin = AppConfig.dipToPx(activity, 50);
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) submitButton.getLayoutParams();
                lp1.bottomMargin = defaultMargin;
                submitButton.setLayoutParams(lp1);

                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
                lp2.bottomMargin = defaultMargin;
                leftButton.setLayoutParams(lp2);
                LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
                lp3.bottomMargin = defaultMargin;
                rightButton.setLayoutParams(lp3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        answerButtons = new Button[questions.size()];
        int offsetDP = AppConfig.dipToPx(activity, 10);
        for (int i = 0; i < questions.size(); i++) {
            Button qBt = new Button(activity);
            // The label is the per-type number from countQuestionTypes, not the overall position,
            // so the first multiple-choice question shows 1 even when single-choice questions come
            // before it.
            qBt.setText("" + (questions.get(i).groupIndex));
            // 根据是否已答，设置按钮样式
            if (isJobMode) {
                // Only the exact value "y" counts as right, so a null or any other value gives a
                // red button.
                if ("y".equals(questions.get(i).isAnswerRight)) { // 答案正确
                    qBt.setBackgroundResource(R.drawable.bg_circle_green_big);
                } else {
                    qBt.setBackgroundResource(R.drawable.bg_circle_red_big);
                }

                qBt.setTextColor(activity.getResources().getColor(
                        R.color.white));
            } else {
                if (ExerLocalManager.isAnswer(questions.get(i))) {
                    qBt.setBackgroundResource(R.drawable.bg_circle_green_big);
                    qBt.setTextColor(activity.getResources().getColor(
                            R.color.white));
                    // The isAnswer tag is only set in this non-report branch; allAnswered and
                    // markAnswered both rely on it.
                    qBt.setTag(R.id.isAnswer, true);
                } else {
                    qBt.setBackgroundResource(R.drawable.ic_circle_hollow_blue_big);
                    qBt.setTextColor(activity.getResources().getColor(
                            R.color.text_color_green));
                    qBt.setTag(R.id.isAnswer, false);
                }
            }

            // If the display metrics lookup fails, 720 px is used as the usable width.
            int screenWidth = 720;
            //set width, height of answer card
            try {
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                screenWidth = outMetrics.widthPixels - AppConfig.dipToPx(activity, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Five buttons fit across a row. For example, a 1080 px wide screen at density 3 loses
            // 48 px for 16 dp, and 1032 / 5 gives 206 px squares.
            qBt.setLayoutParams(new LinearLayout.LayoutParams(
                    screenWidth / 5,
                    screenWidth / 5));

            qBt.setGravity(Gravity.CENTER);
            qBt.setPadding(30, 30, 30, 30);
            // Every answer button gets the same id, so the shared listener can recognise one by id
            // and then read its question index from this tag.
            qBt.setTag(R.id.btn_answer_label, i);
            qBt.setId(R.id.btn_answer_label);

            qBt.setOnClickListener(clickListener);

            // 添加按钮到放置容器
            answerButtons[i] = qBt;
            // Questions with a type code not listed here still get a button in answerButtons, but
            // it is not added to any container.
            if ("s".equals(questions.get(i).questionType)) {
                singleContent.addView(qBt);
            } else if ("m".equals(questions.get(i).questionType)) {
                multiContent.addView(qBt);
            } else if ("j".equals(questions.get(i).questionType)) {
                judgeContent.addView(qBt);
            } else if ("c".equals(questions.get(i).questionType)) {
                calContent.addView(qBt);
            } else if ("e".equals(questions.get(i).questionType)) {
                exampleContent.addView(qBt);
            } else if ("f".equals(questions.get(i).questionType)) {
                fillContent.addView(qBt);
            } else if ("r".equals(questions.get(i).questionType)) {
                reasonContent.addView(qBt);
            }

        }

        submitButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        // In report mode the submit button becomes the solution button. Paper types 4 and 5 swap
        // it for the chapter previous and next buttons.
        if (isJobMode) {
            submitButton.setText(activity.getResources().getString(
                    R.string.job_solution));

            switch (paperType) {
                case 4:
                case 5:
                    submitButton.setVisibility(View.GONE);
                    chapterLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        if (paperType == 8
                || paperType == 9) {
            submitButton.setVisibility(View.GONE);
        }

        // Registers this card so the skin registry can call setSkin when the theme changes.
        SkinRegistry.getInstance(activity).register(this);
    }

    /**
     * Requires setupDialog to have run, since it uses dialog, dialogView and clickListener.
     */
    public void showDialog(int skinMode) {
        updateTopBar(skinMode);

        // 设置Dialog的动画样式及宽高
        Window window = dialog.getWindow();
        // The animation is set before the window is shown; the attributes below apply to the live
        // window.
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // The window is shown before its size is changed, so the width, height and gravity below
        // apply to the live window.
        dialog.show();

        // 设置宽度
        Rect rect = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // rect.top is where the visible frame starts, which is the status bar height when the bar
        // is shown.
        int top = rect.top; // 获取系统状态栏的高度

        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        // The dialog fills the screen below the status bar; for example, a 1920 px display with a
        // 72 px bar gives an 1848 px tall dialog.
        p.height = d.getHeight() - top;
        dialog.getWindow().setAttributes(p); // 设置生效

        // 设置Dialog在顶部显示
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(true);

    }

    public void updateTopBar(int skinMode) {
        // 显示title
        if (skinMode != 0) {
            TitleBarHelper.showTimer(dialogView, timer);
            TitleBarHelper.showRightButtons(dialogView,
                    R.drawable.icon_answer_card, clickListener,
                    R.drawable.icon_more1, clickListener);
        } else {
            if (isJobMode) {
                TitleBarHelper.showTitle(dialogView, "答题报告");
            } else {
                TitleBarHelper.showTitle(dialogView, "答题卡");
            }
        }

        // Applied last so that types 8 and 9 always end with the answer-card title and no
        // right-hand buttons, whatever the branches above set.
        if (paperType == 8
                || paperType == 9) {
            TitleBarHelper.showTitle(dialogView, "答题卡");
            TitleBarHelper.hideRightButtons(dialogView);
        }

    }

    // 刷新答题卡数字中每题已答或未答状态颜色
    public void refreshAnswerColors() {
        // The card uses right or wrong colours only when it is in report mode and the host
        // activity's setupSkin returns true. Any host that is not a PaperActivity is cast to
        // StudentPaperActivity.
        boolean isListMode = false;
        if(activity instanceof PaperActivity){
            if (isJobMode && ((PaperActivity)activity).setupSkin()) {
                isListMode = true;
            } else {
                isListMode = false;
            }
        } else {
            if (isJobMode && ((StudentPaperActivity)activity).setupSkin()) {
                isListMode = true;
            } else {
                isListMode = false;
            }
        }

        for (int i = 0; i < questions.size(); i++) {
            if (isListMode) {
                if ("y".equals(questions.get(i).isAnswerRight)) { // 答案正确
                    answerButtons[i].setBackgroundResource(R.drawable.bg_circle_green_big);
                    answerButtons[i].setTextColor(activity.getResources().getColor(R.color.white));
                } else { // 答案错误
                    answerButtons[i].setBackgroundResource(R.drawable.bg_circle_red_big);
                    answerButtons[i].setTextColor(activity.getResources().getColor(R.color.white));
                }
            } else {
                // In answer mode the colour comes from whether answerSet is empty. The isAnswer
                // tags are left as they are, so allAnswered still reads the values set by
                // setupDialog or markAnswered.
                if (!TextUtils.isEmpty(questions.get(i).answerSet)) { // 已答
                    answerButtons[i].setBackgroundResource(R.drawable.bg_circle_green_big);
                    answerButtons[i].setTextColor(activity.getResources().getColor(R.color.white));
                } else { // 未答
                    answerButtons[i].setBackgroundResource(R.drawable.ic_circle_hollow_blue_big);
                    answerButtons[i].setTextColor(activity.getResources().getColor(R.color.text_color_green));
                }
            }
        }
    }

    /**
     * Fills the score panel from reportObj and turns the submit button into the solution button.
     * Score fields are looked up in the given view, while the finish time uses the finishTimeView
     * bound from dialogView.
     */
    public void fillReport(View view, int skinMode, String source,
                           ExamResultInfo reportObj) {
        try {

            if (isJobMode) {
                resultLayout.setVisibility(View.VISIBLE);
                if (paperType == 5
                        || paperType == 4
                        || paperType == 3
                        || paperType == 2) {
                    reportPage1.setVisibility(View.VISIBLE);
                    reportPage2.setVisibility(View.GONE);
                } else {
                    reportPage1.setVisibility(View.GONE);
                    reportPage2.setVisibility(View.VISIBLE);
                }
            } else {
                resultLayout.setVisibility(View.GONE);
            }

            try {
                // raise the bottom buttons on MX / M356 models
                if (android.os.Build.MODEL.contains("MX") || android.os.Build.MODEL.contains("M356")) {
                    int defaultMargin = AppConfig.dipToPx(activity, 50);
                    FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) submitButton.getLayoutParams();
                    lp1.bottomMargin = defaultMargin;
                    submitButton.setLayoutParams(lp1);

                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
                    lp2.bottomMargin = defaultMargin;
                    leftButton.setLayoutParams(lp2);
                    LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
                    lp3.bottomMargin = defaultMargin;
                    rightButton.setLayoutParams(lp3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_job_score = (TextView) view
                    .findViewById(R.id.tv_job_score);
            TextView tv_job_score_all = (TextView) view
                    .findViewById(R.id.tv_job_score_all);
            TextView tv_finish_time = (TextView) view
                    .findViewById(R.id.tv_finish_time);
            TextView tv_job_score2 = (TextView) view
                    .findViewById(R.id.tv_job_score2);
            TextView tv_job_dadui = (TextView) view
                    .findViewById(R.id.tv_job_dadui);
            TextView tv_job_rightper = (TextView) view
                    .findViewById(R.id.tv_job_rightper);

            // 模拟考试
            if (!TextUtils.isEmpty(source)) {
                // "e" gives the exam report title. "h" or an empty source gives the homework
                // report title, and any other non-empty value leaves the title unchanged.
                if (source.equals("e")) {
                    tv_title.setText(activity.getResources().getString(
                            R.string.exam_report));
                } else if (source.equals("h")) { // 在线作业
                    tv_title.setText(activity.getResources().getString(
                            R.string.job_report));
                }
            } else { // 在线作业
                tv_title.setText(activity.getResources().getString(
                        R.string.job_report));
            }

            // 显示答题成绩
            try {
                // Each of the two blocks checks reportObj and its result separately. A missing
                // result only writes a debug log and leaves the old text.
                if (reportObj != null && reportObj.result != null) {
                    resultLayout.setVisibility(View.VISIBLE);
                    tv_job_score.setIncludeFontPadding(false);
                    String subTime = reportObj.result.submitTime;
                    if (!TextUtils.isEmpty(subTime)) {
                        finishTimeView.setText(subTime
                                + "  " + activity.getResources().getString(R.string.complete));
                    } else {
                        finishTimeView.setText("");
                    }
                    tv_job_score.setText("" + reportObj.result.rightCount);
                    tv_job_score_all.setText("道 / " + reportObj.result.questionCount + "道");
                } else {
                    LogUtil.debug(TAG, "jobReport.result is null");
                }
                if (reportObj != null && reportObj.result != null) {
                    resultLayout.setVisibility(View.VISIBLE);
                    tv_job_score2.setIncludeFontPadding(false);
                    tv_job_score2.setText(""
                            + (int) reportObj.result.score);
                    tv_job_dadui.setText("答对   " + reportObj.result.rightCount
                            + "/" + reportObj.result.questionCount);
                    // Integer division truncates: 7 right out of 9 gives 700 / 9 = 77%. A
                    // questionCount of zero throws ArithmeticException, and the catch below only
                    // logs it, so the later fields keep their old text.
                    tv_job_rightper.setText("正确率   "
                            + (reportObj.result.rightCount * 100 / reportObj.result.questionCount)
                            + "%");
                    LogUtil.debug(TAG, " score:" + reportObj.result.score
                            + " textview:" + tv_job_score2.getText().toString());
                } else {
                    LogUtil.debug(TAG, "jobReport2.result is null");
                }

            } catch (Exception e) {
                LogUtil.debug(TAG, "updateAnswerView JR null");
                e.printStackTrace();
            }

            // 调整答题套路按钮颜色
            submitButton.setBackgroundResource(R.color.bg_color_component_highlight);
            // Replaces the shared click listener with SolutionClickListener. If the host's
            // setupSkin returns false, the button is greyed out and has no listener at all.
            submitButton.setText(activity.getResources().getString(R.string.job_solution));
            submitButton.setOnClickListener(new SolutionClickListener(this));
            if (activity instanceof PaperActivity) {
                if (!((PaperActivity)activity).setupSkin()) {
                    submitButton.setBackgroundResource(R.drawable.bg_grey_unclick);
                    submitButton.setOnClickListener(null);
                }
            } else {
                if (!((StudentPaperActivity)activity).setupSkin()) {
                    submitButton.setBackgroundResource(R.drawable.bg_grey_unclick);
                    submitButton.setOnClickListener(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the group layouts and flow containers, then hides every group whose count from
     * countQuestionTypes is zero.
     */
    private void bindAnswerLayouts(View view) {
        singleLayout = (LinearLayout) view
                .findViewById(R.id.lt_answers_singlechoose);
        multiLayout = (LinearLayout) view
                .findViewById(R.id.lt_answers_multichoose);
        calLayout = (LinearLayout) view // 计算题
                .findViewById(R.id.lt_answers_cal);
        judgeLayout = (LinearLayout) view
                .findViewById(R.id.lt_answers_judgechoose);
        exampleLayout = (LinearLayout) view
                .findViewById(R.id.lt_answers_example);
        singleContent = (FlowLayout) view
                .findViewById(R.id.lt_answers_singlechoose_content);
        multiContent = (FlowLayout) view
                .findViewById(R.id.lt_answers_multichoose_content);
        calContent = (FlowLayout) view // 计算题
                .findViewById(R.id.lt_answers_cal_content);
        judgeContent = (FlowLayout) view
                .findViewById(R.id.lt_answers_judgechoose_content);
        exampleContent = (FlowLayout) view
                .findViewById(R.id.lt_answers_example_content);
        fillContent = (FlowLayout) view // 填空题
                .findViewById(R.id.lt_answers_fill_content);
        reasonContent = (FlowLayout) view
                .findViewById(R.id.lt_answers_r_content);

        if (singleCount == 0) {
            singleLayout.setVisibility(View.GONE);
        }
        if (multiCount == 0) {
            multiLayout.setVisibility(View.GONE);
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
        // For the fill and reason types only the flow container is hidden, because no enclosing
        // layout is bound for them.
        if (fillCount == 0) {
            fillContent.setVisibility(View.GONE);
        }
        if (reasonCount == 0) {
            reasonContent.setVisibility(View.GONE);
        }
    }

    // 弹出确认交卷对话框
    final void showHandinConfirm() {
        // Cancel and hand-in each get their own listener, which is given both this card and the
        // confirm dialog so that it can close it.
        final ConfirmDialog dialog = new ConfirmDialog(activity,
                R.layout.dialog_confirm_handin, R.style.Theme_dialog);

        Button cancleButton = (Button) dialog.findViewById(R.id.btn_cancel);
        Button handinButton = (Button) dialog.findViewById(R.id.btn_handin);

        cancleButton.setOnClickListener(new DismissClickListener2(this, dialog));
        handinButton.setOnClickListener(new ConfirmClickListener(this, dialog));

        dialog.show();
    }

    // 是否所有选项都已响应
    final boolean allAnswered() {
        // Returns false at the first button whose isAnswer tag is false. An empty card counts as
        // all answered.
        for (int i = 0; i < answerButtons.length; i++) {
            if (!(Boolean) answerButtons[i].getTag(R.id.isAnswer)) {
                return false;
            }
        }

        return true;
    }

    // 分别统计选择、填空、案例题目数量
    public void countQuestionTypes(List<Question> questions) {
        // Counts are reset on every call, so calling it again with the same list gives the same
        // numbers.
        singleCount = 0;
        multiCount = 0;
        judgeCount = 0;
        fillCount = 0;
        exampleCount = 0;
        reasonCount = 0;
        calCount = 0;

        // Writes the per-type number into each question: the types s, s, m, s get 1, 2, 1, 3.
        // Questions with an unlisted type keep their earlier groupIndex.
        for (int i = 0; i < questions.size(); i++) {
            if ("s".equals(questions.get(i).questionType)) {
                singleCount++;
                questions.get(i).groupIndex = singleCount;
            } else if ("m".equals(questions.get(i).questionType)) {
                multiCount++;
                questions.get(i).groupIndex = multiCount;
            } else if ("j".equals(questions.get(i).questionType)) {
                judgeCount++;
                questions.get(i).groupIndex = judgeCount;
            } else if ("f".equals(questions.get(i).questionType)) {
                fillCount++;
                questions.get(i).groupIndex = fillCount;
            } else if ("e".equals(questions.get(i).questionType)) {
                exampleCount++;
                questions.get(i).groupIndex = exampleCount;
            } else if ("c".equals(questions.get(i).questionType)) {
                calCount++;
                questions.get(i).groupIndex = calCount;
            } else if ("r".equals(questions.get(i).questionType)) {
                reasonCount++;
                questions.get(i).groupIndex = reasonCount;
            }
        }
        LogUtil.debug(TAG, "sCount=" + singleCount + "==mCount=" + multiCount);
    }

    /**
     * 更新答题卡上按钮
     **/
    public void markAnswered(int questionIndex) {
        // 根据题目索引查找对应答案按钮
        answerButtons[questionIndex].setTag(R.id.isAnswer, true);
        // questionIndex is a position in questions. Setting the tag lets allAnswered count this
        // question.
        answerButtons[questionIndex].setBackgroundResource(R.drawable.bg_circle_green_big);
        answerButtons[questionIndex].setTextColor(activity.getResources().getColor(
                R.color.white));
    }

    public boolean isDialogShowing() {
        // False before setupDialog has created the dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the content, scroll area, finish-time row and paper-name row to the night colours when
     * the saved mode is 1, and to the day colours otherwise.
     */
    @Override
    public void setSkin() {
        Log.v(TAG, "answer card setSkin()...");
        LinearLayout ll_finish_time = (LinearLayout) dialogView
                .findViewById(R.id.ll_paper_finish_time);
        LinearLayout ll_paper_name = (LinearLayout) dialogView
                .findViewById(R.id.ll_paper_name);

        skinMode = SkinManager.getInstance(dialogView.getContext()).getSavedMode();
        if (skinMode == 1) {
            contentFrame.setBackgroundResource(R.color.bg_color_main_skin_night);
            scrollView.setBackgroundResource(R.color.bg_color_main_skin_night);
            ll_finish_time
                    .setBackgroundResource(R.color.bg_color_list_item_night);
            ll_paper_name
                    .setBackgroundResource(R.color.bg_color_list_item_night);
        } else {
            contentFrame.setBackgroundResource(R.color.bg_color_main_skin_day);
            scrollView.setBackgroundResource(R.color.bg_color_main_skin_day);
            ll_finish_time.setBackgroundResource(R.color.bg_color_list_item_day);
            ll_paper_name.setBackgroundResource(R.color.bg_color_list_item_day);
        }
    }
}
