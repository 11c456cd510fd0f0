/*
 * Shows a set of exam questions as swipeable pages, lets the student answer them, and saves or
 * hands in the answers. onCreate reads the mode and ids from the Intent, binds the top-bar views
 * and sends one load request per mode, with netHandler as the callback. initPager then inflates
 * one page per entry in questions, and the page listener renders pages on demand through initPage,
 * which rebinds the shared choice-view fields to whichever page it last touched. The questions
 * list is the shared state: it records answers, times and collect flags. submit, onPause and the
 * back-key answer card read from it; sub-question dialogs for calculation and reading questions
 * also read from it and write back to it.
 */
package com.zaltevel.accountant369.ui.student;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.CollectApi;
import app.api.JobRequest;
import app.api.NoteRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.view.customview.CustomLinearLayout;
import com.zaltevel.accountant369.framework.view.customview.JustifyTextView;
import com.zaltevel.accountant369.framework.view.customview.TextViewFactory;
import com.zaltevel.accountant369.ui.adapter.ChoiceQuestionAdapter;
import com.zaltevel.accountant369.ui.adapter.JobRecordAdapter;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.menu.PaperPopup;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.ChapterInfo;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamResultInfo.Result;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.ChildQuestions;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.OptionSet;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.Question;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;
import com.zaltevel.accountant369.ui.student.exercise.AnswersCard;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity behind every exercise mode; the mode constants below choose which request loads the
 * questions and how answers leave the screen.
 */
public class BookExercisesActivity extends SkinableActivity {
	public static String TAG = "BookExercisesActivity";
	/**
	 * Mode codes stored in paperType; loadNetData, submit, onPause and setReviewTitle each switch
	 * on them.
	 */
	public final static int PAPER_MODE = 1;
	public final static int ERROR_MODE = 2;
	public final static int COLLECT_MODE = 3;
	public final static int FREE_MODE = 4;
	public final static int CHAPTER_MODE = 5;
	public final static int JOB_MODE = 6;
	public final static int NOTE_MODE = 7;
	/**
	 * Static, so one value is shared by all instances; readIntent overwrites it on every create
	 * and turns a 0 into PAPER_MODE.
	 */
	public static int paperType = 0;
	private LinearLayout topBar, titleContent;// 顶部栏
	private RelativeLayout pageContent;// 页面内容栏
	private View topbarLine, viewLine;// 顶部分割线
	public ImageButton backButton, editButton, moreButton, saveButton;// 顶部按钮
	private ImageButton showMoreButton;
	TextView titleText;// 标题
	private TextView positionText, pageTitleText, totalText, typeText;
	LinearLayout choiceLayoutA, choiceLayoutB, choiceLayoutC,// 选项布局
			choiceLayoutD;
	private LinearLayout showMoreLayout, analysisLayout,// 解析布局
			correctItemLayout;// 正确答案
	Button choiceButtonA, choiceButtonB, choiceButtonC, choiceButtonD;// 选项按钮
	private TextView choiceTextA, choiceTextB, choiceTextC, choiceTextD;// 选项内容
	private JustifyTextView titleView;// 标题内容
	private WebView webView;// 文本内容
	ViewPager viewPager; // 滑动页控件
	private List<View> pageViews; // 每页的view列表
	private ViewPagerAdapter pagerAdapter;
	PaperPopup popupMenu;
	/** 子题弹框 **/
	Dialog subQuestionDialog;
	ArrayList<HashMap<String, String>> mapList;

	String paperTitle, extraInfo, cardId;
	private String examId;
	String paperId;
	/**
	 * Wrapper around the HTML content of calculation ("c") and reading ("e") questions before it
	 * is loaded into the page WebView; it fixes UTF-8 and a grey body text colour.
	 */
	private String htmlHead = "<!doctype html> \n<html>\n<head>\n"
			+ "<meta charset=\"utf-8\">\n</head>\n<body style=\"color:#555555\">";
	private String htmlTail = "</body>\n<html>";
	int skinMode;

	/** 是否有答案解析 **/
	public boolean showAnalysis = false;

	/** 全程跟踪计时 **/
	Chronometer timer;

	/** 当前页面 **/
	int currentIndex = 0;
	/**
	 * Index of the page whose answers and time recordPageTime will close out; initPage sets it to
	 * currentIndex after each render.
	 */
	private int lastIndex = 0;
	/** 是否限时做题(不能答案解析) **/
	public boolean isWork = true;

	/** 是否能够查看题目与答案解析 **/
	public boolean reviewMode = true;


	/**
	 * Stays false until initPager has run its first manual onPageSelected, so that first call
	 * skips recordPageTime.
	 */
	private boolean pagerReady = false;

	/** 当前选中的子题 **/
	int selectedChild = -1;
	/** 试题数据 **/
	List<Question> questions;

	private boolean loaded = false;

	/**
	 * 读取intent参数后调用，此处为空实现
	 */
	public void afterIntentRead() {
	}

	/**
	 * This is true when no result is loaded (either examResult or its result is null) or when
	 * showAnswer is set.
	 */
	public boolean shouldShowAnswer() {
		// Example: with no examResult loaded this returns true even if showAnswer is false; once a
		// result with a non-null result field exists, showAnswer alone decides.
		return (examResult == null || examResult.result == null || showAnswer);
	}

	/**
	 * Filled with the login token from UserManager and sent as the user id in every load and
	 * submit request.
	 */
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context has to be set before loadNetData, which passes it to ExerNetManager.getInstance.
		context = this;
		setContentView(R.layout.activity_exercises);
		// The skin mode is read before any page is rendered, because bindChoiceViews, initChoices
		// and the dialogs colour views from it.
		skinMode = SkinManager.getInstance(this).getSavedMode();
		readIntent();
		bindViews();
		loadNetData(paperType);
	}

	private void readIntent() {
		// Appending "" turns a missing string extra into the text "null"; for a missing job id,
		// the later Integer.parseInt then fails and cid stays 0.
		userId = UserManager.getInstance(this).getToken();
		Intent intent = getIntent();
		paperType = intent.getIntExtra(AppConfig.exerciseTypePrefKey,
				PAPER_MODE);
		paperId = intent.getStringExtra(AppConfig.jobIdKey) + "";
		examId = intent.getStringExtra(AppConfig.cardIdKey) + "";// 练习用的id为“examId”
		isWork = intent.getBooleanExtra(AppConfig.whetherWorkKey, true);
		paperTitle = intent.getStringExtra(AppConfig.jobNameKey) + "";// 试卷的名称
		showAnalysis = intent.getBooleanExtra(AppConfig.whetherAnswerKey, false);
		extraInfo = intent.getStringExtra(AppConfig.useForAltKey) + "";
		dateTime = intent.getStringExtra("DATETIME") + "";
		// Mapping of intent keys: courseId comes from the subject key, subjectId from the chapter
		// key and stageId from the section key.
		courseId = intent.getIntExtra(AppConfig.subjectIdKey, 0);
		subjectId = intent.getIntExtra(AppConfig.chapterIdKey, 0);
		stageId = intent.getIntExtra(AppConfig.sectionIdKey, 0);
		reviewMode = intent
				.getBooleanExtra(AppConfig.answerIsOpenedKey, false);

		// getIntExtra already defaults to PAPER_MODE, so this only triggers when the extra is
		// present with the value 0.
		if (paperType == 0) {
			paperType = PAPER_MODE;
			LogUtil.debug(TAG, "ERROR_jobPaperType NOT set");// 错误：作业的试卷类型没有设置
		}
		// Hook for subclasses; it runs after all fields above are filled and before the answer
		// card exists.
		afterIntentRead();
		answersCard = new AnswersCard(this);
		// In analysis mode the back key opens the answer card straight away, without waiting for a
		// submit.
		if (showAnalysis) {
			sheetReady = 1;
		}
	}

	/**
	 * 提交答案
	 * 
	 * @param often
	 *            是否发送加载提示
	 */
	public void submit(boolean often) {
		// Each mode ends in one of three ways: a network hand-in, a locally built result sent to
		// netHandler, or a job submission. Only the first shows the loading prompt, and only when
		// often is true.
		switch (paperType) {
		case PAPER_MODE:
			// 模拟练习
			if (often) {
				Message msg = new Message();
				msg.what = R.id.doGetting;
				loadingHandler.sendMessage(msg);
			}
			if (paperType == CHAPTER_MODE) {// 章节,不需要发交卷接口
				ExerNetManager.getInstance(context).submitExam(netHandler, 2003,
						userId, cardId, questions, 0);// 0是否交卷标识，0是不交卷
			} else {// 交卷接口标识为1
				ExerNetManager.getInstance(context).submitExam(netHandler, 2003,
						userId, cardId, questions, 1);// 交卷
			}
			break;
		// These modes are scored on the device: buildLocalResult counts right answers and posts a
		// success message as if the server had replied.
		case ERROR_MODE:
		case COLLECT_MODE:
		case FREE_MODE:
		case CHAPTER_MODE:
			// 错题、收藏、自由、章节
			sheetReady = 1;
			buildLocalResult();// 生成本地结果
			// Right-answered error questions are removed from the error list only when the
			// configured user code is "d".
			if (paperType == ERROR_MODE
					&& AppConfig.userCodeValue != null
					&& AppConfig.userCodeValue.equals("d")) {
				deleteRightErrorQuestions();// 错题删除接口
			}
			// Free practice also saves the answers to the server with the not-handed-in flag 0 and
			// request code 2009.
			if (paperType == FREE_MODE) {// 自由
				ExerNetManager.getInstance(context).submitExam(netHandler, 2009,
						userId, cardId, questions, 0);// 0是否交卷标识，0是不交卷
			}
			break;
		case JOB_MODE:
			// 作业,交卷
			JobRequest.getInstance().submitJobAnswers(context, netHandler, userId,
					paperId, questions, 1, 2003);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds an ExamResultInfo from questions without the network and posts it to netHandler as a
	 * doSuccess message with arg1 2005. rebuildInfos runs before counting, so the counts see
	 * whatever it changes.
	 */
	public void buildLocalResult() {
		ExamResultInfo result = new ExamResultInfo();
		result.result = new Result();
		result.result.questions = questions;
		result.result.cardId = cardId;
		result.result.submitTime = DialogUtils.getCurrentDateTime();
		ExerLocalManager.rebuildInfos(questions);
		result.result.questionCount = questions.size();
		int rightC = 0;
		// Only the exact string "y" counts as right. Example: 10 questions with 7 marked "y" give
		// rightCount 7 and errorCount 3. An empty list gives 0 and 0.
		for (int i = 0; i < questions.size(); i++) {
			if ("y".equals(questions.get(i).isAnswerRight)) {
				rightC++;
			}
		}
		result.result.rightCount = rightC;
		result.result.errorCount = result.result.questionCount - rightC;
		Message msg = new Message();
		msg.what = R.id.doSuccess;
		msg.arg1 = 2005;
		msg.obj = result;
		netHandler.sendMessage(msg);
	}

	/**
	 * Defaults to true, so right answers are overlaid in analysis mode unless something clears it.
	 */
	public boolean showAnswer = true;

	/** 为1时返回键弹出答题卡 **/
	public int sheetReady = 0;
	public int courseId = 0, subjectId = 0, stageId = 0;

	/**
	 * 练习网络加载数据输出处理
	 */
	Handler netHandler = new NetResultHandler(this);

	// 加载提示框
	Handler loadingHandler = new UiStateHandler(this);

	DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

	/**
	 * 按钮点击监听
	 */
	View.OnClickListener clickListener = new ButtonClickListener(this);

	/**
	 * Only the back button gets a listener here; the other top-bar buttons respond only after
	 * setTopButtonListeners is called.
	 */
	private void bindViews() {
		topbarLine = (View) findViewById(R.id.topbar_line);
		viewLine = (View) findViewById(R.id.view_line);
		pageContent = (RelativeLayout) findViewById(R.id.lt_ex_page_content);
		titleContent = (LinearLayout) findViewById(R.id.lt_ex_title_content);
		topBar = (LinearLayout) findViewById(R.id.lt_ex_top_bar);
		moreButton = (ImageButton) findViewById(R.id.btn_hw_more);
		backButton = (ImageButton) findViewById(R.id.btn_hw_back);
		saveButton = (ImageButton) findViewById(R.id.btn_hw_save);
		editButton = (ImageButton) findViewById(R.id.btn_hw_edit);
		titleText = (TextView) findViewById(R.id.tv_exerice_title);
		positionText = (TextView) findViewById(R.id.tv_ex_position);
		totalText = (TextView) findViewById(R.id.tv_ex_total);
		typeText = (TextView) findViewById(R.id.tv_ex_type);
		showMoreButton = (ImageButton) findViewById(R.id.btn_ex_show_more);
		showMoreLayout = (LinearLayout) findViewById(R.id.lt_ex_show_more);
		timer = (Chronometer) findViewById(R.id.chronometer);
		pageTitleText = (TextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(clickListener);
	}

	/**
	 * Posts the loading prompt first, then sends exactly one request chosen by mode; every reply
	 * goes to netHandler.
	 */
	public void loadNetData(int exerciseType) {
		LogUtil.debug(TAG, "initNetData=" + exerciseType + ",isShowAnalysis="
				+ showAnalysis);
		loadingHandler.sendEmptyMessage(R.id.doGetting);
		int cid = 0;
		switch (exerciseType) {
		case PAPER_MODE:
			// In paper mode with analysis on, the stored result for examId is fetched instead of a
			// fresh paper.
			if (showAnalysis) {
				// 答案解析(试卷类型传1)
				ExerNetManager.getInstance(context).getExamResult(netHandler,
						ExerNetManager.RESP_ProxyJobResultGet, examId, userId, 1);
			} else {
				// 模拟作业
				ExerNetManager.getInstance(context)
						.loadNetProxyExamLoadByPaperId(netHandler, paperId,
								userId);
			}
			break;
		case ERROR_MODE:
			// 错题
			try {
				cid = Integer.parseInt(paperId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ExerNetManager.getInstance(context)
					.loadNetProxyErrorQuestionPageGet(netHandler, courseId,
							subjectId, cid, userId);
			break;
		case COLLECT_MODE:
			// 收藏
			try {
				cid = Integer.parseInt(paperId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The collect page is requested with the fixed arguments 1 and 15 and request code
			// 10004.
			CollectApi.getInstance().getCollectQuestionPage(context, netHandler,
					userId, courseId, subjectId, cid, 1, 15, 10004);
			break;
		case FREE_MODE:
			// 自由练习
			try {
				cid = Integer.parseInt(paperId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ExerNetManager.getInstance(context).loadNetProxyFreeExercisesLoad(
					netHandler, userId, cid);
			break;
		case CHAPTER_MODE:
			// 章节练习
			try {
				cid = Integer.parseInt(paperId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ExerNetManager.getInstance(context)
					.loadNetProxyChapterExercisesLoad(netHandler, userId, cid,
							chapterId);
			break;
		case JOB_MODE:
			if (showAnalysis) {
				// 作业分析为查看类型
				ExerNetManager.getInstance(context).loadNetProxyJobResultGet(
						netHandler, paperId, userId, 1);
			} else {
				// 作业练习
				ExerNetManager.getInstance(context).loadNetProxyJobExamLoad(
						netHandler, paperId, userId);
			}
			break;
		// The note page uses the fixed arguments 1 and 50 and request code 10008; the missing
		// break only falls into the empty default.
		case NOTE_MODE:
			// 笔记练习
			NoteRequest.getInstance().getNoteQuestionPage(context, netHandler,
					userId, courseId, subjectId, stageId, 1, 50, 10008);
		default:
			break;
		}
	}

	/**
	 * Sizes the title and option texts to v and the analysis texts on the current page to v - 1.
	 * Example: scale index 1 gives 23 and 22. The shared fields have to be bound to the current
	 * page; a view missing from the page throws, which setTextScale and initPage catch.
	 */
	private void applyTextSize(float v) {
		this.titleView.setTextSize(v);
		this.choiceTextA.setTextSize(v);
		this.choiceTextB.setTextSize(v);
		this.choiceTextC.setTextSize(v);
		this.choiceTextD.setTextSize(v);
		View page = pageViews.get(this.currentIndex);
		TextView tvCollectPer = (TextView) page
				.findViewById(R.id.tv_job_analysis_correct_percent);
		TextView tvCollect = (TextView) page
				.findViewById(R.id.tv_job_analysis_correct);
		TextView tvYourAnswer = (TextView) page
				.findViewById(R.id.tv_your_answer);
		TextView tvExplain = (TextView) page.findViewById(R.id.tv_explain);
		TextView tvExamChapter = (TextView) page
				.findViewById(R.id.tv_exam_chapter);
		TextView tvMyNote = (TextView) page.findViewById(R.id.tv_my_note);
		TextView tvEdit = (TextView) page.findViewById(R.id.tv_edit_note);
		TextView tvQuestionSource = (TextView) page
				.findViewById(R.id.tv_question_source);
		tvCollectPer.setTextSize(v - 1);
		tvCollect.setTextSize(v - 1);
		tvYourAnswer.setTextSize(v - 1);
		tvExplain.setTextSize(v - 1);
		tvExamChapter.setTextSize(v - 1);
		tvMyNote.setTextSize(v - 1);
		tvEdit.setTextSize(v - 1);
		tvQuestionSource.setTextSize(v - 1);
		Log.v(TAG, "over,size,tvA=" + titleView.getTextSize());
	}

	private float textSize = 17.0f;
	/**
	 * The three font steps chosen by setTextScale index 0, 1 or 2; textSize starts at the first.
	 */
	private float[] textSizes = { 17f, 23f, 28f };
	public int normalFontSize = 16;
	public int smallFontSize = 13;
	public int textScaleIndex = 0;
	/**
	 * Makes the answer card need a second settle on the last page; see onPageScrollStateChanged.
	 */
	private boolean lastPageArmed = true;
	Context context = null;
	AnswersCard answersCard = null;
	public int chapterId = 0;
	public int pendingCount = 0;
	public boolean submitted = false;
	/** Set by AnswersCard before it loads another page; every load replaces the questions. */
	public boolean appendData = false, reloadData = false;

	/**
	 * Wires the remaining top-bar controls to clickListener; bindViews only wires back.
	 */
	final void setTopButtonListeners() {
		moreButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		showMoreButton.setOnClickListener(clickListener);
		showMoreLayout.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
	}

	/**
	 * On the first call togglePopup creates the popup; later calls dismiss the existing one, then
	 * show it again with the current question's collect flag. Any failure, such as questions not
	 * loaded yet, is printed and ignored.
	 */
	public void showPopwin(View v) {
		try {
			togglePopup();
			popupMenu.showPopup(v, questions.get(currentIndex).collectFlag);
			moreButton.setImageResource(R.drawable.icon_more2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag and star change before the request is sent, so onPageSelected shows the new state
	 * when the student comes back to this page.
	 */
	final void collectQuestion() {
		questions.get(currentIndex).collectFlag = 1;
		saveButton.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_star_solid));
		Question question = questions.get(currentIndex);
		// 添加收藏试题
		ExerNetManager.getInstance(context).addCollQuestion(netHandler, 2004,
				userId, question.questionId);
	}

	/**
	 * Mirror of collectQuestion: clears the flag and star locally, then sends the delete request
	 * with code 2004.
	 */
	final void uncollectQuestion() {
		questions.get(currentIndex).collectFlag = 0;
		saveButton.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_star));

		Question question = questions.get(currentIndex);
		// 取消收藏试题
		ExerNetManager.getInstance(context).deleteCollQuestion(netHandler, 2004,
				userId, question.questionId);
	}

	/**
	 * popupMenu is created lazily; once it exists this only dismisses it and resets the more icon.
	 */
	final void togglePopup() {
		if (popupMenu != null) {
			popupMenu.dismiss();
			moreButton.setImageResource(R.drawable.icon_more2);
		} else {
			popupMenu = new PaperPopup(this, moreButton, paperType,
					menuHandler);
			popupMenu.createPopup();
		}
	}

	Handler menuHandler = new MenuActionHandler(this);

	/**
	 * Gathers the ids of every question marked "y" and sends them in one batch request; the
	 * request is still sent when no question qualifies.
	 */
	public void deleteRightErrorQuestions() {// 批量删除已答对的错题
		try {
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < questions.size(); i++) {
				if ("y".equals(questions.get(i).isAnswerRight)) {
					ids.add(questions.get(i).questionId);
				}
			}
			// 批量删除错题接口
			ExerNetManager.getInstance(context).deleteErrorQuestion(netHandler,
					2004, userId, ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 字体适应 */
	void setTextScale(int i) {
		try {
			this.textScaleIndex = i;
			this.textSize = textSizes[i];
			applyTextSize(this.textSizes[i]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String dateTime = null;
	public ExamResultInfo examResult = null;

	/**
	 * Parallel bookkeeping for the sub-question dialog; initSecondaryContent recreates both for
	 * the current question.
	 */
	List<Integer> indexList;
	int[] childIndexes;

	/**
	 * Needs a non-empty questions list: all pages are inflated up front, one per question, and the
	 * first page is rendered by a direct onPageSelected(0) call that reads questions.get(0).
	 */
	final void initPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_ex_page);

		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < questions.size(); i++) {
			pageViews.add(inflater.inflate(R.layout.page_exercises, null));
		}

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		MyOnPageChangeListener listener = new MyOnPageChangeListener();// 页面事件监听事件
		// ViewPager does not report its initial page on its own, so page 0 is rendered by hand;
		// pagerReady is still false here, so no time is recorded for it.
		listener.onPageSelected(0);
		viewPager.setOnPageChangeListener(listener);// 页面事件监听

		pagerReady = true;
		pageTitleText.setText("");
		pageTitleText.setTextSize(20);
		// The chronometer runs only for timed work outside analysis; the other cases hide it and
		// switch the title to review wording.
		if (!showAnalysis) {
			if (this.isWork) {
				timer.setBase(SystemClock.elapsedRealtime());
				timer.setVisibility(View.VISIBLE);
				timer.start();// 开始计时
			} else {
				timer.setVisibility(View.GONE);
				timer.stop();// 结束计时
				setReviewTitle();// 练习模式设置
			}
		} else {
			timer.setVisibility(View.GONE);
			timer.stop();// 结束计时
			setReviewTitle();// 练习模式设置
		}
		totalText.setText(questions.size() + "");
	}

	/**
	 * Tracks the visible page: renders pages as they are selected and opens the answer card when
	 * the student tries to go past the last page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {// 页面滑动监听
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			// State 2 is settling and is ignored; state 0 is idle, the only state acted on.
			case 2:

				break;
			case 0:
				LogUtil.debug(TAG, "ViewPagercurrent"
						+ viewPager.getCurrentItem());
				// Example with 3 pages: settling on index 2 with the flag armed only disarms it; a
				// further idle on index 2, such as after a swipe past the end, opens the answer
				// card unless in analysis mode. Going back to an earlier page re-arms it.
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1
						&& !lastPageArmed) {
					LogUtil.debug(TAG, "mPager.getAdapter().getCount()"
							+ viewPager.getAdapter().getCount());
					try {
						if (!showAnalysis) {
							// The last page's open time is closed before the card opens, so the
							// card sees its time and answer.
							recordPageTime();// 更新末页最后一段时间
							answersCard.showAnwersSheetDialog(1);// 答题卡
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1) {
					lastPageArmed = false;
				}
				if (viewPager.getCurrentItem() < viewPager.getAdapter()
						.getCount() - 1) {
					lastPageArmed = true;
					LogUtil.debug(TAG, lastPageArmed + "");
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			LogUtil.debug(TAG, "onPageSelected=" + arg0);
			// currentIndex changes before recordPageTime, which charges time to lastIndex and
			// starts the clock on the new currentIndex.
			currentIndex = arg0;// 设置当前页面
			// Any sub-question selection belongs to the page being left, so it is cleared.
			selectedChild = -1;
			if (isWork && !showAnalysis) {
				recordPageTime();// 限时做题时记录上一页用时
			}
			Question qt = questions.get(currentIndex);
			if (qt.collectFlag == 1) {
				saveButton.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_star_solid));
			} else {
				saveButton.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_star));
			}
			positionText.setText((currentIndex + 1) + "");
			// The next page is rendered before the current one because initPage rebinds the shared
			// choice fields; rendering the current page last leaves them pointing at the visible
			// page.
			if (questions != null && currentIndex < questions.size() - 1) {
				initPage(currentIndex + 1);// 加载下一页
			}
			initPage(currentIndex);// 加载当前页
		}

	}

	/**
	 * Does nothing until initPager has finished and outside timed work. lastIndex is
	 * bounds-checked because the list may have been replaced.
	 */
	final void recordPageTime() {
		if (pagerReady) {
			// 滚动停止后的位置是currentIndex,保存上一页题目的答题信息
			if (isWork && lastIndex < questions.size()) {
				Question qt = questions.get(lastIndex);

				// 设置上一页结束时间
				questions.get(lastIndex).endTime = DateUtil.getCurrentTime();
				// 设置上一页累计时间
				questions.get(lastIndex).time += DateUtil.getDuration(
						questions.get(lastIndex).startTime,
						questions.get(lastIndex).endTime);
				LogUtil.debug(TAG, "Index : " + lastIndex + " time : "
						+ questions.get(lastIndex).time);
				// For single, multiple and judgement questions, answerSet is rebuilt from
				// chooseState, so what the student tapped is what gets submitted.
				if ("s".equals(qt.questionType) || "m".equals(qt.questionType)
						|| "j".equals(qt.questionType)) {
					String acs = ExerLocalManager.getChoiceAnswerSet(qt.chooseState);
					questions.get(lastIndex).answerSet = acs;
				}
				// 滑动到下页后，记住下页的开始时间
				questions.get(currentIndex).startTime = DateUtil.getCurrentTime();
			}
		}
	}

	/**
	 * After this call the choice fields refer to this page's views; setChoiceBackground finds the
	 * page's question through its position in pageViews.
	 */
	private void bindChoiceViews(View page) {
		choiceLayoutA = (LinearLayout) page.findViewById(R.id.lt_choice_a);
		choiceLayoutB = (LinearLayout) page.findViewById(R.id.lt_choice_b);
		choiceLayoutC = (LinearLayout) page.findViewById(R.id.lt_choice_c);
		choiceLayoutD = (LinearLayout) page.findViewById(R.id.lt_choice_d);
		choiceButtonA = (Button) page.findViewById(R.id.btn_choice_a);
		choiceButtonB = (Button) page.findViewById(R.id.btn_choice_b);
		choiceButtonC = (Button) page.findViewById(R.id.btn_choice_c);
		choiceButtonD = (Button) page.findViewById(R.id.btn_choice_d);
		choiceTextA = (TextView) page.findViewById(R.id.tv_choice_a);
		choiceTextB = (TextView) page.findViewById(R.id.tv_choice_b);
		choiceTextC = (TextView) page.findViewById(R.id.tv_choice_c);
		choiceTextD = (TextView) page.findViewById(R.id.tv_choice_d);
		setChoiceBackground(skinMode, pageViews.indexOf(page));
	}

	/**
	 * The parameter hides the field currentIndex. chooseState needs at least four entries; a
	 * selected option gets the night or day highlight and the others become transparent.
	 */
	private void setChoiceBackground(int sMode, int currentIndex) {
		if (questions != null && questions.get(currentIndex) != null) {
			Question qt = questions.get(currentIndex);
			if (sMode == 1) {
				if (qt.chooseState[0]) {
					choiceLayoutA
							.setBackgroundResource(R.color.color_Night_View_selected);
				} else {
					choiceLayoutA
							.setBackgroundResource(R.color.transparent);
				}
				if (qt.chooseState[1]) {
					choiceLayoutB
							.setBackgroundResource(R.color.color_Night_View_selected);
				} else {
					choiceLayoutB
							.setBackgroundResource(R.color.transparent);
				}
				if (qt.chooseState[2]) {
					choiceLayoutC
							.setBackgroundResource(R.color.color_Night_View_selected);
				} else {
					choiceLayoutC
							.setBackgroundResource(R.color.transparent);
				}
				if (qt.chooseState[3]) {
					choiceLayoutD
							.setBackgroundResource(R.color.color_Night_View_selected);
				} else {
					choiceLayoutD
							.setBackgroundResource(R.color.transparent);
				}
			} else {
				if (qt.chooseState[0]) {
					choiceLayoutA.setBackgroundResource(R.color.blue_border);
				} else {
					choiceLayoutA
							.setBackgroundResource(R.color.transparent);
				}
				if (qt.chooseState[1]) {
					choiceLayoutB.setBackgroundResource(R.color.blue_border);
				} else {
					choiceLayoutB
							.setBackgroundResource(R.color.transparent);
				}
				if (qt.chooseState[2]) {
					choiceLayoutC.setBackgroundResource(R.color.blue_border);
				} else {
					choiceLayoutC
							.setBackgroundResource(R.color.transparent);
				}
				if (qt.chooseState[3]) {
					choiceLayoutD.setBackgroundResource(R.color.blue_border);
				} else {
					choiceLayoutD
							.setBackgroundResource(R.color.transparent);
				}
			}
		}
	}

	/** 初始化选择题选项状态及解析 **/
	private void initChoices(int index) {
		// The user's answer and the right answer decide the button drawables: circles for single
		// and judgement questions, boxes for multiple choice.
		Question qt = questions.get(index);
		String answerSet = qt.answerSet;
		int rightChoiceBg = R.drawable.bg_circle_green;
		int wrongChoiceBg = R.drawable.bg_circle_red;
		int backResID = R.drawable.bg_circle_green;
		boolean isMultipleChoice = false;
		if ("m".equals(qt.questionType)) {
			isMultipleChoice = true;
			rightChoiceBg = R.drawable.bg_box_green;
			wrongChoiceBg = R.drawable.bg_box_red;
			backResID = R.drawable.bg_box_green;
			// 首先设置按钮边框颜色
			choiceButtonA
					.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceButtonB
					.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceButtonC
					.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceButtonD
					.setBackgroundResource(R.drawable.bg_box_hollow_green);
		}

		View page = pageViews.get(index);
		analysisLayout = (LinearLayout) page.findViewById(R.id.lt_job_analysis);
		// Analysis mode paints the user's picks, then the right answers on top, so later steps
		// override earlier ones for the same button.
		if (showAnalysis) {
			if ("s".equals(qt.questionType) || "m".equals(qt.questionType)
					|| "j".equals(qt.questionType)) {
				// 判断答案是否相同
				boolean correct = isSameAnswer(qt.answerSet, qt.rightAnswer);
				if (answerSet != null) {
					boolean showAnswers = shouldShowAnswer();

					if (answerSet.contains("A")) {
						if (correct) {
							choiceButtonA.setBackgroundResource(rightChoiceBg);
						} else {
							choiceButtonA
									.setBackgroundResource(wrongChoiceBg);
						}
						choiceButtonA.setTextColor(getResources().getColor(
								R.color.white));
						// When answers are hidden, a picked option falls back to the neutral
						// drawable, so right and wrong are not revealed.
						if (!showAnswers) {
							choiceButtonA.setBackgroundResource(backResID);
						}
					}
					if (answerSet.contains("B")) {
						if (correct) {
							choiceButtonB.setBackgroundResource(rightChoiceBg);
						} else {
							choiceButtonB
									.setBackgroundResource(wrongChoiceBg);
						}
						choiceButtonB.setTextColor(getResources().getColor(
								R.color.white));
						if (!showAnswers) {
							choiceButtonB.setBackgroundResource(backResID);
						}
					}
					if (answerSet.contains("C")) {
						if (correct) {
							choiceButtonC.setBackgroundResource(rightChoiceBg);
						} else {
							choiceButtonC
									.setBackgroundResource(wrongChoiceBg);
						}
						choiceButtonC.setTextColor(getResources().getColor(
								R.color.white));
						if (!showAnswers) {
							choiceButtonC.setBackgroundResource(backResID);
						}
					}
					if (answerSet.contains("D")) {
						if (correct) {
							choiceButtonD.setBackgroundResource(rightChoiceBg);
						} else {
							choiceButtonD
									.setBackgroundResource(wrongChoiceBg);
						}
						choiceButtonD.setTextColor(getResources().getColor(
								R.color.white));
						if (!showAnswers) {
							choiceButtonD.setBackgroundResource(backResID);
						}
					}
				}
				// This reads the showAnswer field, not shouldShowAnswer. Example: right "AC",
				// picked "AB" on a multiple-choice question. A and B turn red, then A and C green,
				// then A, picked and right, becomes mixed. Result: A mixed, B red, C green, D
				// unchanged.
				if (showAnswer) {
					if ("s".equals(qt.questionType)
							|| "m".equals(qt.questionType)
							|| "j".equals(qt.questionType)) {
						if (qt.rightAnswer.contains("A")) {
							choiceButtonA.setBackgroundResource(rightChoiceBg);
							choiceButtonA.setTextColor(getResources().getColor(
									R.color.white));
						}
						if (qt.rightAnswer.contains("B")) {
							choiceButtonB.setBackgroundResource(rightChoiceBg);
							choiceButtonB.setTextColor(getResources().getColor(
									R.color.white));
						}
						if (qt.rightAnswer.contains("C")) {
							choiceButtonC.setBackgroundResource(rightChoiceBg);
							choiceButtonC.setTextColor(getResources().getColor(
									R.color.white));
						}
						if (qt.rightAnswer.contains("D")) {
							choiceButtonD.setBackgroundResource(rightChoiceBg);
							choiceButtonD.setTextColor(getResources().getColor(
									R.color.white));
						}
					}
					if (isMultipleChoice && !correct && answerSet != null) {
						// mixed color
						if (qt.rightAnswer.contains("A")
								&& answerSet.contains("A")) {
							choiceButtonA
									.setBackgroundResource(R.drawable.bg_box_mixed);
							choiceButtonA.setTextColor(getResources().getColor(
									R.color.white));
						}
						if (qt.rightAnswer.contains("B")
								&& answerSet.contains("B")) {
							choiceButtonB
									.setBackgroundResource(R.drawable.bg_box_mixed);
							choiceButtonB.setTextColor(getResources().getColor(
									R.color.white));
						}
						if (qt.rightAnswer.contains("C")
								&& answerSet.contains("C")) {
							choiceButtonC
									.setBackgroundResource(R.drawable.bg_box_mixed);
							choiceButtonC.setTextColor(getResources().getColor(
									R.color.white));
						}
						if (qt.rightAnswer.contains("D")
								&& answerSet.contains("D")) {
							choiceButtonD
									.setBackgroundResource(R.drawable.bg_box_mixed);
							choiceButtonD.setTextColor(getResources().getColor(
									R.color.white));
						}
					}
				}

				analysisLayout.setVisibility(View.VISIBLE);
				correctItemLayout = (LinearLayout) page
						.findViewById(R.id.lt_correct_item);

				TextView tvCollectPer = (TextView) page
						.findViewById(R.id.tv_job_analysis_correct_percent);

				ImageView iv_star2 = (ImageView) page
						.findViewById(R.id.iv_star2);
				ImageView iv_star3 = (ImageView) page
						.findViewById(R.id.iv_star3);
				ImageView iv_star4 = (ImageView) page
						.findViewById(R.id.iv_star4);
				ImageView iv_star5 = (ImageView) page
						.findViewById(R.id.iv_star5);

				TextView tvCollect = (TextView) page
						.findViewById(R.id.tv_job_analysis_correct);
				TextView tvYourAnswer = (TextView) page
						.findViewById(R.id.tv_your_answer);
				TextView tvExplain = (TextView) page
						.findViewById(R.id.tv_explain);
				TextView tvExamChapter = (TextView) page
						.findViewById(R.id.tv_exam_chapter);
				TextView tvMyNote = (TextView) page.findViewById(R.id.tv_my_note);
				TextView tvEdit = (TextView) page.findViewById(R.id.tv_edit_note);
				TextView tvQuestionSource = (TextView) page
						.findViewById(R.id.tv_question_source);

				LinearLayout lt_your_answer = (LinearLayout) page
						.findViewById(R.id.ll_your_answer);

				lt_your_answer.setVisibility(View.VISIBLE);
				// A null rightPercent hides the line but keeps its space (INVISIBLE).
				if (qt.rightPercent != null) {
					tvCollectPer.setText(getResources().getString(
							R.string.tv_paper_question_percent)
							+ ": " + qt.rightPercent + "%");
				} else {
					tvCollectPer.setVisibility(View.INVISIBLE);
				}

				// Difficulty fills stars 2 to 5: "h" fills four, "m" two, anything else none. A
				// null difficultyType throws in the string switch, and initPage's catch leaves the
				// rest of the page unset.
				switch (qt.difficultyType) {
				case "h":
					iv_star2.setImageResource(R.drawable.icon_collect2);
					iv_star3.setImageResource(R.drawable.icon_collect2);
					iv_star4.setImageResource(R.drawable.icon_collect2);
					iv_star5.setImageResource(R.drawable.icon_collect2);
					break;
				case "m":
					iv_star2.setImageResource(R.drawable.icon_collect2);
					iv_star3.setImageResource(R.drawable.icon_collect2);
					iv_star4.setImageResource(R.drawable.icon_collect1);
					iv_star5.setImageResource(R.drawable.icon_collect1);
					break;
				case "l":
				default:
					iv_star2.setImageResource(R.drawable.icon_collect1);
					iv_star3.setImageResource(R.drawable.icon_collect1);
					iv_star4.setImageResource(R.drawable.icon_collect1);
					iv_star5.setImageResource(R.drawable.icon_collect1);
					break;
				}
				// For judgement questions the right answer "A" in any case is shown as true,
				// anything else as false. The user's "A" reads as right, "B" as wrong, and
				// anything else leaves the value blank.
				if (("j").equals(qt.questionType)) {// 判断是否是 判断题
					// 参考答案：（判断题）本题：
					if (("A").equalsIgnoreCase(qt.rightAnswer)) {
						tvCollect.setText(getResources().getString(
								R.string.tv_job_analysis_correct)
								+ "对");
					} else {
						tvCollect.setText(getResources().getString(
								R.string.tv_job_analysis_correct)
								+ "错");
					}
					if (!StringUtils.isEmpty(answerSet)) {
						if (answerSet.contains("A")) {
							tvYourAnswer
								  .setText(getResources().getString(
									  R.string.tv_paper_your_answer)
									  + ": "
									  + getResources().getString(
									  R.string.right));
						} else if (answerSet.contains("B")) {
							tvYourAnswer
									.setText(getResources().getString(
											R.string.tv_paper_your_answer)
											+ ": "
											+ getResources().getString(
													R.string.wrong));
						} else {
							tvYourAnswer
									.setText(getResources().getString(
											R.string.tv_paper_your_answer)
											+ ": ");
						}
					}
				} else {
					tvCollect.setText(getResources().getString(
							R.string.tv_job_analysis_correct)
							+ qt.rightAnswer);
					// For other types an empty answer hides the whole your-answer row instead of
					// showing an empty value.
					if (StringUtils.isEmpty(answerSet)) {
						lt_your_answer.setVisibility(View.GONE);
					} else {
						tvYourAnswer
								.setText(getResources().getString(
										R.string.tv_paper_your_answer)
										+ ": " + answerSet);
					}
				}
				// The explanation body is added only when answers may be shown; otherwise just the
				// heading remains.
				if (!StringUtils.isEmpty(qt.analysis)
						& shouldShowAnswer()) {
					tvExplain
							.setText(getResources().getString(
									R.string.tv_job_analysis_solution)
									+ qt.analysis);
				} else {
					tvExplain.setText(getResources().getString(
							R.string.tv_job_analysis_solution));
				}

				// The chapter name comes from BasicDataCache and is shown only for a positive id
				// with a non-empty cached name.
				if (qt.chapterId > 0) {
					ChapterInfo tmpCi = BasicDataCache.getChapter(qt.chapterId);
					if (tmpCi != null) {
						Log.v(TAG, TAG + " chapterName: "
								+ tmpCi.chapterName);
					}
					if (tmpCi != null && !StringUtils.isEmpty(tmpCi.chapterName)) {
						tvExamChapter.setText(getResources().getString(
								R.string.exam_chapter)
								+ ": " + tmpCi.chapterName);
					}
				}

				if (!StringUtils.isEmpty(qt.noteContent)) {

					tvMyNote.setText(getResources()
							.getString(R.string.my_note)
							+ ": " + qt.noteContent);
				}
				if (!StringUtils.isEmpty(qt.source)) {
					tvQuestionSource.setText(getResources().getString(
							R.string.question_source)
							+ ": " + qt.source);
				}
				// All analysis views are filled first and then hidden as a group when answers must
				// stay hidden.
				if (!shouldShowAnswer()) {
					analysisLayout.setVisibility(View.GONE);
				}

				tvEdit.setOnClickListener(clickListener);
			}
		} else {
			// Outside analysis, a saved answer is restored: the picked buttons and rows are
			// highlighted, and chooseState is set so recordPageTime rebuilds the same answerSet.
			// Entries are only set here, never cleared.
			analysisLayout.setVisibility(View.GONE);// 非解析模式隐藏解析
			if (("s").equals(qt.questionType) || ("m").equals(qt.questionType)
					|| ("j").equals(qt.questionType)) {
				if (answerSet != null) {
					if (answerSet.contains("A")) {
						choiceButtonA.setBackgroundResource(backResID);
						choiceButtonA.setTextColor(getResources().getColor(
								R.color.white));
						if (skinMode == 1) {
							choiceLayoutA
									.setBackgroundResource(R.color.color_Night_View_selected);
						} else {
							choiceLayoutA
									.setBackgroundResource(R.color.blue_border);
						}
						this.questions.get(index).chooseState[0] = true;
					}
					if (answerSet.contains("B")) {
						choiceButtonB.setBackgroundResource(backResID);
						choiceButtonB.setTextColor(getResources().getColor(
								R.color.white));
						if (skinMode == 1) {
							choiceLayoutB
									.setBackgroundResource(R.color.color_Night_View_selected);
						} else {
							choiceLayoutB
									.setBackgroundResource(R.color.blue_border);
						}
						this.questions.get(index).chooseState[1] = true;
					}
					if (answerSet.contains("C")) {
						choiceButtonC.setBackgroundResource(backResID);
						choiceButtonC.setTextColor(getResources().getColor(
								R.color.white));
						if (skinMode == 1) {
							choiceLayoutC
									.setBackgroundResource(R.color.color_Night_View_selected);
						} else {
							choiceLayoutC
									.setBackgroundResource(R.color.blue_border);
						}
						this.questions.get(index).chooseState[2] = true;
					}
					if (answerSet.contains("D")) {
						choiceButtonD.setBackgroundResource(backResID);
						choiceButtonD.setTextColor(getResources().getColor(
								R.color.white));
						if (skinMode == 1) {
							choiceLayoutD
									.setBackgroundResource(R.color.color_Night_View_selected);
						} else {
							choiceLayoutD
									.setBackgroundResource(R.color.blue_border);
						}
						this.questions.get(index).chooseState[3] = true;
					}
				}
			}
		}
	}

	// 判断答案是否相同
	private boolean isSameAnswer(String an, String ra) {
		// A null on either side counts as not the same.
		if (an != null && ra != null) {
			return an.equals(ra);
		}
		return false;
	}

	@Override
	protected void applySkin() {
		// Re-reads the saved mode, recolours the frame, and then the option rows of whichever page
		// the choice fields were last bound to.
		skinMode = SkinManager.getInstance(this).getSavedMode();
		if (skinMode == 1) {
			topBar.setBackgroundResource(R.color.bg_color_main_skin_night);
			titleContent.setBackgroundResource(R.color.bg_color_main_skin_night);
			pageContent.setBackgroundResource(R.color.bg_color_list_item_night);
			topbarLine.setBackgroundResource(R.color.line_main_night);
			viewLine.setBackgroundResource(R.color.line_main_night);
			showMoreButton.setImageResource(R.drawable.ic_show_more2);
		} else {
			topBar.setBackgroundResource(R.color.white);
			titleContent.setBackgroundResource(R.color.white);
			pageContent
					.setBackgroundResource(R.color.bg_color_main_skin_day);
			topbarLine.setBackgroundResource(R.color.line_main);
			viewLine.setBackgroundResource(R.color.line_main);
			showMoreButton.setImageResource(R.drawable.ic_show_more);
		}
		setChoiceBackground(skinMode, currentIndex);
	}

	/* 每页具体初始化 */
	void initPage(int index) {
		// Any failure while rendering, including a null questionType, is printed and stops the
		// rest of this page's setup.
		try {
			View page = pageViews.get(index);

			titleView = (JustifyTextView) page.findViewById(R.id.tv_ex_title);
			titleView.setText(questions.get(index).content);

			// Binding has to come before initChoices, which paints the fields bound here.
			bindChoiceViews(page);
			initChoices(index);

			// 初始化文本控件
			initWebView(page);

			// Each page has its own inflated views, so the options hidden in a branch below affect
			// only this question's page.
			if ("s".equals(questions.get(index).questionType.toString().trim())) {// 单选
				typeText.setText(getString(R.string.job_type_s));
				this.showMoreButton.setVisibility(View.GONE);
				this.showMoreLayout.setVisibility(View.GONE);
				setFourOptions(questions.get(index).optionSet);
				choiceButtonA.setOnClickListener(singleChoiceListener);
				choiceButtonB.setOnClickListener(singleChoiceListener);
				choiceButtonC.setOnClickListener(singleChoiceListener);
				choiceButtonD.setOnClickListener(singleChoiceListener);
				choiceLayoutA.setOnClickListener(singleChoiceListener);
				choiceLayoutB.setOnClickListener(singleChoiceListener);
				choiceLayoutC.setOnClickListener(singleChoiceListener);
				choiceLayoutD.setOnClickListener(singleChoiceListener);
			} else if ("m".equals(questions.get(index).questionType.toString()
					.trim())) {// 多选
				typeText.setText(getString(R.string.job_type_m));
				this.showMoreButton.setVisibility(View.GONE);
				this.showMoreLayout.setVisibility(View.GONE);
				setFourOptions(questions.get(index).optionSet);
				choiceButtonA.setOnClickListener(multiChoiceListener);
				choiceButtonB.setOnClickListener(multiChoiceListener);
				choiceButtonC.setOnClickListener(multiChoiceListener);
				choiceButtonD.setOnClickListener(multiChoiceListener);
				choiceLayoutA.setOnClickListener(multiChoiceListener);
				choiceLayoutB.setOnClickListener(multiChoiceListener);
				choiceLayoutC.setOnClickListener(multiChoiceListener);
				choiceLayoutD.setOnClickListener(multiChoiceListener);
			} else if ("j".equals(questions.get(index).questionType.toString()
					.trim())) {// 判断
				typeText.setText(getString(R.string.job_type_j));
				this.showMoreButton.setVisibility(View.GONE);
				this.showMoreLayout.setVisibility(View.GONE);
				setTwoOptions(questions.get(index).optionSet);
				// Judgement questions reuse buttons A and B as tick and cross; C and D are hidden.
				choiceButtonA.setText("√");
				choiceButtonB.setText("×");
				choiceButtonA.setOnClickListener(singleChoiceListener);
				choiceButtonB.setOnClickListener(singleChoiceListener);
				choiceLayoutA.setOnClickListener(singleChoiceListener);
				choiceLayoutB.setOnClickListener(singleChoiceListener);
				choiceButtonC.setVisibility(View.GONE);
				choiceButtonD.setVisibility(View.GONE);
				choiceTextC.setVisibility(View.GONE);
				choiceTextD.setVisibility(View.GONE);
			} else if ("c".equals(questions.get(index).questionType.toString()
					.trim())) {// 程算
				// The sub-question dialog is rebuilt on every render and filled from the question
				// at currentIndex, not index.
				initSecondaryDialog();
				webView.setVisibility(View.VISIBLE);
				LogUtil.debug(TAG, "XXXXCC=" + normalFontSize + "," + smallFontSize
						+ ",scale=" + textScaleIndex);
				// The WebView font follows textSize truncated to int, e.g. 23.0f becomes 23.
				webView.getSettings().setDefaultFixedFontSize((int) textSize);
				webView.getSettings().setDefaultFontSize((int) textSize);
				webView.loadDataWithBaseURL(null,
						htmlHead + questions.get(index).content + htmlTail,
						"text/html", "UTF-8", null);
				titleView.setVisibility(View.GONE);
				typeText.setText(getString(R.string.job_type_c));
				this.showMoreButton.setVisibility(View.VISIBLE);
				this.showMoreLayout.setVisibility(View.VISIBLE);
				choiceButtonA.setVisibility(View.GONE);
				choiceButtonB.setVisibility(View.GONE);
				choiceButtonC.setVisibility(View.GONE);
				choiceButtonD.setVisibility(View.GONE);
				choiceTextA.setVisibility(View.GONE);
				choiceTextB.setVisibility(View.GONE);
				choiceTextC.setVisibility(View.GONE);
				choiceTextD.setVisibility(View.GONE);
				// 上方标题栏
				TextView page_textView_sub = (TextView) findViewById(R.id.page_textView_subtitle);
				TextView page_textView_subcount1 = (TextView) findViewById(R.id.page_textView_subcount1);
				TextView page_textView_subcount2 = (TextView) findViewById(R.id.page_textView_subcount2);
				page_textView_sub.setText(paperTitle + "");
				page_textView_subcount1.setText((currentIndex + 1) + "");
				page_textView_subcount2.setText("/" + questions.size() + "  "
						+ getQuestionTypeName(currentIndex));
				LinearLayout page_ll_subtitle = (LinearLayout) findViewById(R.id.page_ll_subtitle);
				if (skinMode == 1) {
					page_ll_subtitle.setBackgroundColor(0xff272727);
				} else {
					page_ll_subtitle.setBackgroundColor(0xffffffff);
				}
			} else if ("e".equals(questions.get(index).questionType.toString()
					.trim())) {// 阅读理解
				LogUtil.debug(TAG, "XXXXCC=" + normalFontSize + "," + smallFontSize
						+ ",scale=" + textScaleIndex);
				webView.getSettings().setDefaultFixedFontSize((int) textSize);
				webView.getSettings().setDefaultFontSize((int) textSize);
				webView.setVisibility(View.VISIBLE);
				webView.loadDataWithBaseURL(null,
						htmlHead + questions.get(index).content + htmlTail,
						"text/html", "UTF-8", null);
				titleView.setVisibility(View.GONE);
				initSecondaryDialog();
				typeText.setText(getString(R.string.job_type_e));
				this.showMoreButton.setVisibility(View.VISIBLE);
				this.showMoreLayout.setVisibility(View.VISIBLE);
				choiceButtonA.setVisibility(View.GONE);
				choiceButtonB.setVisibility(View.GONE);
				choiceButtonC.setVisibility(View.GONE);
				choiceButtonD.setVisibility(View.GONE);
				choiceTextA.setVisibility(View.GONE);
				choiceTextB.setVisibility(View.GONE);
				choiceTextC.setVisibility(View.GONE);
				choiceTextD.setVisibility(View.GONE);
				// 上方标题栏
				TextView page_textView_sub = (TextView) findViewById(R.id.page_textView_subtitle);
				TextView page_textView_subcount1 = (TextView) findViewById(R.id.page_textView_subcount1);
				TextView page_textView_subcount2 = (TextView) findViewById(R.id.page_textView_subcount2);
				page_textView_sub.setText(paperTitle + "");
				page_textView_subcount1.setText((currentIndex + 1) + "");
				page_textView_subcount2.setText("/" + questions.size() + "  "
						+ getQuestionTypeName(currentIndex));
				LinearLayout page_ll_subtitle = (LinearLayout) findViewById(R.id.page_ll_subtitle);
				if (skinMode == 1) {
					page_ll_subtitle.setBackgroundColor(0xff272727);
				} else {
					page_ll_subtitle.setBackgroundColor(0xffffffff);
				}
			} else if ("f".equals(questions.get(index).questionType.toString()
					.trim())) {// 填空
				typeText.setText(getString(R.string.job_type_f));
				this.showMoreButton.setVisibility(View.GONE);
				this.showMoreLayout.setVisibility(View.GONE);
				choiceButtonA.setVisibility(View.GONE);
				choiceButtonB.setVisibility(View.GONE);
				choiceButtonC.setVisibility(View.GONE);
				choiceButtonD.setVisibility(View.GONE);
				choiceTextA.setVisibility(View.GONE);
				choiceTextB.setVisibility(View.GONE);
				choiceTextC.setVisibility(View.GONE);
				choiceTextD.setVisibility(View.GONE);
			} else if ("r".equals(questions.get(index).questionType.toString()
					.trim())) {// 会计分析题
				typeText.setText(getString(R.string.job_type_r));
				this.showMoreButton.setVisibility(View.GONE);
				this.showMoreLayout.setVisibility(View.GONE);
				choiceButtonA.setVisibility(View.GONE);
				choiceButtonB.setVisibility(View.GONE);
				choiceButtonC.setVisibility(View.GONE);
				choiceButtonD.setVisibility(View.GONE);
				choiceTextA.setVisibility(View.GONE);
				choiceTextB.setVisibility(View.GONE);
				choiceTextC.setVisibility(View.GONE);
				choiceTextD.setVisibility(View.GONE);
			}
			// Sizes are applied last, after the fields point at this page.
			applyTextSize(textSize);
			// Set to currentIndex even when a neighbouring page was rendered, so the next
			// recordPageTime closes the visible question.
			lastIndex = currentIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWebView(View page) {
		webView = (WebView) page.findViewById(R.id.ex_webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Colour 0 plus alpha 0 on the background let the page colour show through the WebView.
		webView.setBackgroundColor(0);
		// 透明背景
		webView.getBackground().setAlpha(0);
	}

	// 读取选项(A、B、C、D)
	private void setFourOptions(List<OptionSet> optionSet) {
		// Needs at least four options; the isAnswer flag of each option is stored as a tag on its
		// text view.
		choiceTextA.setText(optionSet.get(0).content);
		choiceTextB.setText(optionSet.get(1).content);
		choiceTextC.setText(optionSet.get(2).content);
		choiceTextD.setText(optionSet.get(3).content);
		choiceTextA.setTag(R.id.isAnswer, optionSet.get(0).isAnswer);
		choiceTextB.setTag(R.id.isAnswer, optionSet.get(1).isAnswer);
		choiceTextC.setTag(R.id.isAnswer, optionSet.get(2).isAnswer);
		choiceTextD.setTag(R.id.isAnswer, optionSet.get(3).isAnswer);
	}

	// 读取选项(A、B)
	private void setTwoOptions(List<OptionSet> optionSet) {
		// Judgement questions need only the first two options.
		choiceTextA.setText(optionSet.get(0).content);
		choiceTextB.setText(optionSet.get(1).content);
		choiceTextA.setTag(R.id.isAnswer, optionSet.get(0).isAnswer);
		choiceTextB.setTag(R.id.isAnswer, optionSet.get(1).isAnswer);
	}

	/**
	 * 多选题按钮点击
	 */
	View.OnClickListener multiChoiceListener = new ChoiceToggleClickListener(
			this);
	/**
	 * 单选、判断题按钮点击
	 */
	View.OnClickListener singleChoiceListener = new ChoiceSelectClickListener(
			this);

	public int retryCount = 0;

	/**
	 * 创建子题弹框
	 */
	private void initSecondaryDialog() {
		// The dialog spans the display width and fills the height; the content is populated before
		// it is ever shown.
		View content = getLayoutInflater().inflate(
				R.layout.page_answers_secondaryxml, null);
		subQuestionDialog = new Dialog(this, R.style.Theme_dialog);
		subQuestionDialog.setContentView(content, new ViewGroup.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT));
		initSecondaryContent(content);
	}

	/**
	 * 从底部弹出子题弹框
	 */
	final void showSecondaryDialog() {
		// Requires a dialog built by initSecondaryDialog, which only "c" and "e" pages create.
		// Height is the display height minus the status-bar top and 60 pixels, e.g. 1920 - 72 - 60
		// = 1788.
		Window window = subQuestionDialog.getWindow();
		subQuestionDialog.show();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int top = frame.top;
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = subQuestionDialog.getWindow()
				.getAttributes();
		attributes.width = defaultDisplay.getWidth();
		attributes.height = defaultDisplay.getHeight() - top - 60;
		subQuestionDialog.getWindow().setAttributes(attributes);
		subQuestionDialog.getWindow().setGravity(Gravity.BOTTOM);
		subQuestionDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 初始化子题弹框内容
	 */
	private void initSecondaryContent(View content) {
		// The header repeats the paper title and the 1-based position out of the total, followed
		// by the type name.
		TextView textView_sub = (TextView) content
				.findViewById(R.id.textView_subtitle);
		TextView textView_subcount1 = (TextView) content
				.findViewById(R.id.textView_subcount1);
		TextView textView_subcount2 = (TextView) content
				.findViewById(R.id.textView_subcount2);
		textView_sub.setText("" + paperTitle);
		textView_subcount1.setText("" + (currentIndex + 1));
		textView_subcount2.setText("/" + questions.size() + "  "
				+ getQuestionTypeName(currentIndex));
		ImageButton btnShowMore = (ImageButton) content
				.findViewById(R.id.btn_ex_show_more);
		LinearLayout showMore = (LinearLayout) content
				.findViewById(R.id.lll_ex_show_more);
		View titleLine = content.findViewById(R.id.textView_titleline);
		showMore.setOnClickListener(sheetClickListener);
		btnShowMore.setOnClickListener(sheetClickListener);
		RelativeLayout secondaryLayout = (RelativeLayout) content
				.findViewById(R.id.lt_answer_secondary);
		if (skinMode == 1) {
			secondaryLayout.setBackgroundResource(R.color.color_Night_black);
			showMore.setBackgroundColor(0xff272727);
			titleLine.setBackgroundColor(0xff333333);
			btnShowMore.setImageResource(R.drawable.ic_show_more2);
		} else {
			secondaryLayout.setBackgroundResource(R.color.background_job);
			showMore.setBackgroundColor(0xffffffff);
			titleLine.setBackgroundColor(0xffd7d7d9);
			btnShowMore.setImageResource(R.drawable.ic_show_more);
		}
		// Lists are reset so index i in optionLayouts and optionAdapters matches child i of the
		// current question.
		optionLayouts = new ArrayList<CustomLinearLayout>();
		optionAdapters = new ArrayList<BaseAdapter>();
		indexList = new ArrayList<Integer>();
		// There is room for at least five children, and for every child of the question.
		List<ChildQuestions> childList = questions.get(currentIndex).childQuestions;
		childIndexes = new int[Math.max(5, childList == null ? 0 : childList.size())];
		// Calculation questions get fill or record rows; every other type gets choice rows.
		if ("c".equals(questions.get(currentIndex).questionType)) {
			addCalcChildren(content);
		} else {
			addReadingChildren(content);
		}
	}

	@Override
	protected void onPause() {
		// Outside analysis, leaving the screen saves the current answers with the not-handed-in
		// flag 0 and request code 2009. The catch makes sure a failing save does not skip
		// super.onPause.
		try {
			switch (paperType) {
			case PAPER_MODE:
			case FREE_MODE:
			case CHAPTER_MODE:
				if (!showAnalysis) {
					ExerNetManager.getInstance(getApplicationContext())
							.submitExam(netHandler, 2009, userId, cardId,
									questions, 0);// 0是否交卷标识，0是不交卷
				}
				break;

			case JOB_MODE:
				if (!showAnalysis) {
					// Uses the application context because the request may outlive this pause.
					JobRequest.getInstance().submitJobAnswers(
							getApplicationContext(), netHandler, userId, paperId,
							questions, 0, 2009);
				}

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	final void setReviewTitle() {
		// Review titles depend on mode; every mode not listed gets the answer-analysis title.
		if (pageTitleText != null) {
			switch (paperType) {
			case ERROR_MODE:
				pageTitleText.setText("错题查看");
				pageTitleText.setTextSize(20);
				break;
			case COLLECT_MODE:
				pageTitleText.setText("收藏查看");
				pageTitleText.setTextSize(20);
				break;
			case NOTE_MODE:
				pageTitleText.setText("笔记查看");
				pageTitleText.setTextSize(20);
				break;
			default:
				pageTitleText.setText("答案解析");
				pageTitleText.setTextSize(20);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.debug(TAG, "activity,code=" + keyCode + ",count="
				+ event.getRepeatCount() + ",action=" + event.getAction());
		boolean returned;
		// Only the first back press, with repeat count 0, is intercepted, and only when sheetReady
		// is 1; the answer card is rebuilt from the current questions each time.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (sheetReady == 1) {
				if (answersCard != null) {
					// 捕获异常
					try {
						answersCard.initAnwersSheetDialog(paperTitle,
								questions, showAnalysis, skinMode, paperType);
						answersCard.showAnwersSheetDialog(0);
						answersCard.updateBtnQuestion();
						answersCard.updateAnswerView(answersCard.vAnswerSheet,
								skinMode, extraInfo, examResult);
						returned = true;
					} catch (Exception e) {
						e.printStackTrace();
						returned = super.onKeyDown(keyCode, event);
					}
				} else {
					returned = super.onKeyDown(keyCode, event);
				}
			} else {
				returned = super.onKeyDown(keyCode, event);
			}
		} else {
			returned = super.onKeyDown(keyCode, event);
		}
		return returned;
	}

	/**
	 * 子题选项点击监听
	 */
	View.OnTouchListener touchListener = new ChildQuestionTouchListener(this);

	public String getQuestionTypeName(int index) {
		// Unknown or unlisted types keep the generic label "题目"; a null questionType throws.
		String type = "题目";
		if ("s".equals(questions.get(index).questionType.toString().trim())) {
			type = getString(R.string.job_type_s);
		} else if ("m".equals(questions.get(index).questionType.toString()
				.trim())) {
			type = getString(R.string.job_type_m);
		} else if ("j".equals(questions.get(index).questionType.toString()
				.trim())) {
			type = getString(R.string.job_type_j);
		} else if ("c".equals(questions.get(index).questionType.toString()
				.trim())) {
			type = getString(R.string.job_type_c);
		} else if ("e".equals(questions.get(index).questionType.toString()
				.trim())) {
			type = getString(R.string.job_type_e);
		} else if ("f".equals(questions.get(index).questionType.toString()
				.trim())) {
			type = getString(R.string.job_type_f);
		} else if ("r".equals(questions.get(index).questionType.toString()
				.trim())) {
			type = getString(R.string.job_type_r);
		}
		return type;
	}

	/**
	 * 程算题动态生成子题内容
	 */
	private void addCalcChildren(View page) {
		// Requires a non-null childQuestions list. Each child gets a numbered heading, then either
		// its answers (analysis) or an editable adapter (work).
		LinearLayout alternativeLayout = (LinearLayout) page
				.findViewById(R.id.lt_anwser_secondary_content);
		List<ChildQuestions> cts = questions.get(currentIndex).childQuestions;
		for (int i = 0; i < cts.size(); i++) {
			List<Map<String, String>> t_list = new ArrayList<Map<String, String>>();
			boolean is_f_list;
			// Child type "r" becomes accounting-entry rows from convertAccRecord; any other type
			// becomes fill-in rows from convertAccFill.
			if (cts.get(i).questionType.equals("r")) {
				// 会计分录子题
				is_f_list = false;
				t_list = ExerLocalManager.convertAccRecord(cts.get(i).answerSet);
			} else {
				// 填空子题
				is_f_list = true;
				t_list = ExerLocalManager.convertAccFill(cts.get(i).answerSet);
			}
			// 题目顺序序号
			TextView forshow = new TextView(this);
			forshow.setText("  (" + (i + 1) + ")" + cts.get(i).content);
			forshow.setTextColor(getResources().getColor(R.color.midle_text));
			forshow.setTextSize(17);
			forshow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			alternativeLayout.addView(forshow);
			if (showAnalysis) {
				// 解析模式显示子题答案
				addChildAnswer(cts.get(i), alternativeLayout);
			} else {
				CustomLinearLayout inner = new CustomLinearLayout(this);
				inner.setOrientation(LinearLayout.VERTICAL);
				indexList.add(i);
				// childIndexes holds at least five slots, so a question with more children than
				// that still fits, as initSecondaryContent sizes it.
				childIndexes[i] = i;
				JobRecordAdapter adapter = new JobRecordAdapter(this, t_list,
						i, sheetClickListener, touchListener, is_f_list,
						ExerLocalManager.isCanWork(isWork,
								showAnalysis));
				optionAdapters.add(adapter);
				optionLayouts.add(inner);
				optionLayouts.get(i).setCustomAdapter(optionAdapters.get(i));
				alternativeLayout.addView(optionLayouts.get(i));
			}
		}
		// The analysis block is appended after all children and only when answers may be shown.
		if (showAnalysis) {
			if (shouldShowAnswer()) {
				addAnalysis(questions.get(currentIndex), cts, alternativeLayout);
			}
		}
	}

	/**
	 * 添加题目解析部分(程算/阅读)
	 * 
	 * @param parentQuestion
	 * @param cts
	 * @param alternativeLayout
	 */
	public void addAnalysis(Question parentQuestion, List<ChildQuestions> cts,
			LinearLayout alternativeLayout) {
		// Shows the parent's overall analysis when there is one; otherwise it lists each child's
		// non-blank analysis with its 1-based number.
		alternativeLayout.addView(TextViewFactory.createTextView(this,
				"    " + "答题解析 : " + "\n", R.color.midle_text));
		alternativeLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(parentQuestion.analysis)) {
			// 总解析
			alternativeLayout.addView(TextViewFactory.createAnalysisView(this,
					"" + parentQuestion.analysis, R.color.midle_text));
		} else {
			for (int i = 0; i < cts.size(); i++) {
				ChildQuestions ct = cts.get(i);
				if (ct.analysis != null && !"".equals(ct.analysis.trim())) {
					alternativeLayout.setVisibility(View.VISIBLE);
					alternativeLayout.addView(TextViewFactory.createTextView(this,
							"        " + ("(" + (i + 1) + ")")
									+ ct.analysis, R.color.midle_text));
				} else {
					alternativeLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 添加子题的答案部分
	 */
	private void addChildAnswer(ChildQuestions cq,
			LinearLayout alternativeLayout) {
		// 子题布局-（我的答案-正确答案-全班正确率）
		if (shouldShowAnswer()) {
			LogUtil.debug(TAG, "isRight:  " + cq.isAnswerRight);

			// 判断答案正确或者错误
			if ("y".equals(cq.isAnswerRight)) {
				alternativeLayout.addView(TextViewFactory.createTextView(this,
						"【我的答案】  " + "√", R.color.blueSelect));
			} else {
				alternativeLayout.addView(TextViewFactory.createTextView(this,
						"【我的答案】  " + "×", R.color.red));
			}
			// A null answer, or one that is blank once the default two-entry placeholder is
			// removed, is shown as not done; the question object is changed in place.
			if (cq.answerSet == null) {
				cq.answerSet = "该题没做";
			}
			if (TextUtils.isEmpty((cq.answerSet.replace(
					"借,选择科目,;借,选择科目,",
					"").trim()))) {
				cq.answerSet = "该题没做";
			}

			// 我的答案：
			alternativeLayout.addView(TextViewFactory.createTextView(this, "    "
					+ cq.answerSet, R.color.midle_text));

			// 标准答案
			alternativeLayout.addView(TextViewFactory.createTextView(this,
					"\n【正确答案】", R.color.midle_text));
			// The first entry of optionSet2 is preferred as the right answer, then rightAnswer; if
			// both are empty, nothing follows the heading.
			if (cq.optionSet2 != null && cq.optionSet2.length > 0) {
				alternativeLayout.addView(TextViewFactory.createTextView(this, "    "
						+ cq.optionSet2[0], R.color.midle_text));

			} else if (!TextUtils.isEmpty(cq.rightAnswer)) {

				alternativeLayout.addView(TextViewFactory.createTextView(this, "    "
						+ cq.rightAnswer, R.color.midle_text));
			}

			if (cq.rightPercent != null) {
				alternativeLayout.addView(TextViewFactory.createSeparator(this, true));
				// The right-rate line is highlighted in a dark or light grey to match the skin.
				if (skinMode == 1) {
					alternativeLayout.addView(TextViewFactory.createHighlightedTextView(this,
							"    全班正确率 : " + cq.rightPercent + "%",
							R.color.midle_text, 0xff2b2b2b));
				} else {
					alternativeLayout.addView(TextViewFactory
							.createHighlightedTextView(this, "    全班正确率 : "
									+ cq.rightPercent + "%",
									R.color.midle_text, 0xfff0f0f2));
				}
				alternativeLayout
						.addView(TextViewFactory.createSeparator(this, false));
			}
		} else {
			LogUtil.debug(TAG, "isRight2:  " + cq.isAnswerRight);
			// 我的答案布局
			alternativeLayout.addView(TextViewFactory.createTextView(this,
					"【我的答案】", R.color.midle_text));
			if (cq.answerSet == null) {
				cq.answerSet = "该题没做";
			}
			if (TextUtils.isEmpty((cq.answerSet.replace(
					"借,选择科目,;借,选择科目,",
					"").trim()))) {
				cq.answerSet = "该题没做";
			}

			// 我的答案：
			alternativeLayout.addView(TextViewFactory.createTextView(this, "    "
					+ cq.answerSet, R.color.midle_text));

		}
	}

	/**
	 * 添加子题信息部分-应用于程算题以外的题型
	 * 
	 * @param page
	 */
	private void addReadingChildren(View page) {
		LinearLayout alternativeLayout = (LinearLayout) page
				.findViewById(R.id.lt_anwser_secondary_content);
		// 模块：题目内容

		// 按顺序加入所有的题目，数据根据子题答案设定
		List<ChildQuestions> cts = questions.get(currentIndex).childQuestions;
		// A null child list is treated as empty, so such a question shows no sub-questions.
		if (cts == null) {
			cts = new ArrayList<ChildQuestions>();
		}
		for (int i = 0; i < cts.size(); i++) {
			List<Map<String, String>> t_list = new ArrayList<Map<String, String>>();
			// 题目顺序序号
			TextView forshow = new TextView(this);

			forshow.setText(" \n (" + (i + 1) + ")  " + cts.get(i).content);
			forshow.setTextSize(17);
			forshow.setTextColor(getResources().getColor(R.color.midle_text));
			forshow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			alternativeLayout.addView(forshow);
			CustomLinearLayout inner = new CustomLinearLayout(this);

			if (skinMode == 1) {
				inner.setBackgroundColor(0xff272727);
			} else {
				inner.setBackgroundColor(0xfff9f9f9);
			}
			inner.setOrientation(LinearLayout.VERTICAL);
			indexList.add(i);
			childIndexes[i] = i;
			// Unlike calculation children, choice adapters are built even in analysis mode, and
			// the child's answer follows each one.
			ChoiceQuestionAdapter adapter = new ChoiceQuestionAdapter(this,
					cts.get(i), i, sheetClickListener,
					ExerLocalManager.isCanWork(isWork, showAnalysis));
			optionAdapters.add(adapter);
			optionLayouts.add(inner);
			optionLayouts.get(i).setCustomAdapter(optionAdapters.get(i));
			alternativeLayout.addView(optionLayouts.get(i));
			if (showAnalysis) {
				addChildAnswer(cts.get(i), alternativeLayout);
			}

		}

		if (showAnalysis) {
			if (shouldShowAnswer()) {
				addAnalysis(questions.get(currentIndex), cts, alternativeLayout);
			}
		}
	}

	List<CustomLinearLayout> optionLayouts;
	List<BaseAdapter> optionAdapters;

	/**
	 * 子题弹框内的点击监听
	 */
	View.OnClickListener sheetClickListener = new ExerciseClickListener(this);

	/**
	 * The scroll runs through runOnUiThread, so it can be called from any thread.
	 */
	public void movetofirst(View view) {
		LogUtil.debug(TAG, "ScrollView_movetofirst");
		runOnUiThread(new ScrollToTopRunnable(this, view));
	}

	private String getDirectionText(RadioButton rbLoan) {
		// A checked button gives "借" and an unchecked one "贷"; collectChildAnswer passes the
		// radioBorrow button.
		return rbLoan.isChecked() ? "借" : "贷";
	}

	/**
	 * 从子题布局生成子题答案
	 */
	void collectChildAnswer(CustomLinearLayout clo, int p) {
		// Rebuilds child p of the current question from its row views; answerSet is cleared first,
		// so nothing from a previous collection survives.
		questions.get(currentIndex).childQuestions.get(p).answerSet = "";
		String questionType = questions.get(currentIndex).childQuestions.get(p).questionType;
		int selfCount = clo.getChildCount();
		if ("r".equals(questionType)) {
			// Every child view except the last is read as an entry row. Example: borrow checked,
			// subject text X, amount 100 gives "借,X,100;". Rows are concatenated in order.
			for (int k = 0; k < selfCount - 1; k++) {
				View child = clo.getChildAt(k);
				EditText et = (EditText) child
						.findViewById(R.id.et_subjectValue);
				TextView subject = (TextView) child
						.findViewById(R.id.tv_acc_subject);
				RadioButton rbLoan = (RadioButton) child
						.findViewById(R.id.radioLoan);
				RadioButton rbBorrow = (RadioButton) child
						.findViewById(R.id.radioBorrow);
				String etAnswerContent = et.getText().toString();
				String subName = subject.getText().toString();
				String dir = this.getDirectionText(rbBorrow);

				// 每个内容加分隔符
				String fullItem = dir + "," + subName + "," + etAnswerContent
						+ ";";
				questions.get(currentIndex).childQuestions.get(p).answerSet += fullItem;
				LogUtil.debug(TAG,
						questions.get(currentIndex).childQuestions.get(p).answerSet);
			}
		} else {
			// Fill-in children keep their whole answer in the first row's text field.
			View ll = clo.getChildAt(0);
			EditText etAnswerContent = (EditText) ll
					.findViewById(R.id.et_fillValue);
			questions.get(currentIndex).childQuestions.get(p).answerSet = etAnswerContent
					.getText().toString();

			LogUtil.debug(TAG, "etAnswerContentF" + etAnswerContent.getText());
		}
	}

}
