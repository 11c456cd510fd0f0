/*
 * Shows a paper of questions one per ViewPager page, either to be answered against a running timer
 * or reviewed with answers, difficulty and analysis. onCreate reads the intent into fields and
 * finds the views, then loadNetData asks one of several APIs for the questions according to the
 * static paperType. Replies arrive at responseHandler, and showQuestions or showAnalysis then
 * inflate one page per question and attach the page listener. Moving between pages calls
 * recordAnswer for the question being left and rebinds the pages; bindPage points shared view
 * fields at whichever page it bound last, so later calls act on that page. submitAnswers hands the
 * questions in, and onPause saves progress for the exam-like types until the paper has been handed
 * in.
 */
package com.zaltevel.accountant369.ui.paper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.CollectApi;
import app.api.ErrorApi;
import app.api.ExamApi;
import app.api.ExamApi2;
import app.api.FreeExerciseApi;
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
import com.zaltevel.accountant369.ui.common.TitleBarHelper;
import com.zaltevel.accountant369.ui.manager.AccountConstants;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.menu.PaperPopup;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamResultInfo.Card;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.OptionSet;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.Question;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷界面
 * 
 */
public class StudentPaperActivity extends SkinableActivity {
	public static String TAG = "StudentPaperActivity";
	/**
	 * Static, so one value is shared by every instance and outlives any single screen; initData
	 * overwrites it from the intent each time and forces it to 1 when it is zero or negative.
	 */
	public static int paperType = 0;

	/**
	 * Keeps the header and footer texts, the answer timing and the page bindings in step with the
	 * page the user lands on.
	 */
	public class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		// 滑动中
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		// 滑动后切换页面回调
		@Override
		public void onPageSelected(int position) {
			LogUtil.error(TAG, "onPageSelected=" + position + " questionNum:"
					+ questions.size());
			// currentIndex moves first, but answerIndex still holds the page bound last, which is
			// the page being left, so recordAnswer below closes that question's timing and opens
			// the new one's.
			currentIndex = position;

			// Any queued page target is dropped once a real selection happens.
			pendingPage = -1;
			pageText.setText(currentIndex + 1 + "");
			pageBottomText.setText(currentIndex + 1 + "");

			pageText.setText(currentIndex + 1 + "");
			paperTypeText.setText(getQuestionTypeName(currentIndex));
			pageBottomText.setText(currentIndex + 1 + "");
			totalPageBottomText.setText("/" + questions.size() + "  "
					+ getQuestionTypeName(currentIndex));

			// Only in answering mode; review pages record neither time nor answers.
			if (isWork && isShowAnalysis == false) {
				recordAnswer();
			}

			// The next page is bound before the current one because bindPage repoints
			// questionTitleView, the choice views, webView and answerIndex at the page it binds.
			// Binding the current page last leaves them on the visible page for applyTextSize, the
			// choice listeners and the next recordAnswer. On the last page only that page is
			// bound.
			if (questions != null && currentIndex < questions.size() - 1) {
				bindPage(currentIndex + 1);
			}
			bindPage(currentIndex);
		}

		// 滑动状态改变
		@Override
		public void onPageScrollStateChanged(int state) {
			LogUtil.error(TAG, "onPageScrollStateChanged=" + state);
			// State 0 is ViewPager's idle state, which follows every drag, whether or not the page
			// changed.
			switch (state) {
			case 0:
				LogUtil.info(TAG,
						"ViewPager"
								+ "current: "
								+ viewPager.getCurrentItem()
								+ " question num:"
								+ questions.size()
								+ " count:"
								+ viewPager.getAdapter().getCount());
				// firstPage makes the answer card wait for a second settle on the last page.
				// Arriving there finds firstPage true, shows nothing and clears it; dragging again
				// against the end settles on the same page with firstPage false, so the card
				// opens. With a single question, the first idle is silent and the next one opens
				// the card.
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1) {
					if (firstPage == false) {
						LogUtil.info(TAG, "mPager.getAdapter().getCount()"
								+ viewPager.getAdapter().getCount());
						try {
							// In review mode there is nothing to record, so the hand-in card is
							// not offered.
							if (isShowAnalysis == false) {
								recordAnswer();
								pageHelper.showDialog(1);
							}
						}

						catch (Exception e) {
							e.printStackTrace();
						}
					}
					firstPage = false;
					LogUtil.info(TAG, " isFirst:" + firstPage);
				}

				// Settling on any earlier page re-arms the flag, so the next arrival at the last
				// page is silent again.
				if (viewPager.getCurrentItem() < viewPager.getAdapter()
						.getCount() - 1) {
					firstPage = true;
					LogUtil.info(TAG, "" + firstPage);
				}
				break;
			default:
				break;
			}
		}
	}

	/*
	 * UI部分
	 */
	private View lineView;
	private LinearLayout topBar;
	public ImageButton moreButton;
	public ImageButton editButton;

	private Chronometer chronometer;
	private TextView titleText;
	private LinearLayout paperNameLayout;
	private TextView paperNameText;
	private TextView pageText;
	private TextView totalPageText;
	private TextView paperTypeText;

	private RelativeLayout contentLayout;
	private ViewPager viewPager;
	private TextView paperNameBottomText;
	private TextView pageBottomText;
	private TextView totalPageBottomText;
	private ImageButton showMoreButton;
	private LinearLayout bottomLayout;

	ArrayList<HashMap<String, String>> listData;
	List<CustomLinearLayout> layoutList;
	List<BaseAdapter> adapterList;
	List<Integer> idList;
	int[] indexArray;

	private LayoutInflater inflater;
	private List<View> pageViews = new ArrayList<View>();
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Index of the page now selected; shared with the answer card and the menu actions, which act
	 * on questions.get(currentIndex).
	 */
	int currentIndex = 0;// 当前视图索引id
	/**
	 * Index of the page bound last by bindPage; recordAnswer uses it as the question whose time
	 * and answer are closed.
	 */
	private int answerIndex = 0;// 当前答案索引id

	private WebView webView;
	LinearLayout choiceALayout, choiceBLayout, choiceCLayout,
			choiceDLayout;
	Button choiceAButton, choiceBButton, choiceCButton, choiceDButton;
	private TextView choiceATextView, choiceBTextView, choiceCTextView,
			choiceDTextView;
	private JustifyTextView questionTitleView;

	/*
	 * 答题部分
	 */
	public boolean isWork = true;
	/**
	 * True when the paper is opened for review with answers and analysis rather than for
	 * answering.
	 */
	public boolean isShowAnalysis = false;
	// Set once the paper is handed in, so a pause no longer saves progress over it.
	private boolean submitted = false;
	public boolean isEnabled = true;
	/**
	 * Stays false until initPages has built the pages, so the onPageSelected(0) call made inside
	 * initPages records nothing.
	 */
	private boolean pagesReady = false;

	/**
	 * Cleared whenever a page is selected.
	 */
	private int pendingPage = -1;
	private Dialog dialog;
	private boolean isLoading = false;

	String userId = "";
	int skinId;
	/**
	 * htmlHead and htmlTail wrap the HTML content of 'c' and 'e' questions before it is loaded
	 * into the WebView; the body text colour is set here rather than taken from the skin.
	 */
	private String htmlHead = "<!doctype html> \n<html>\n<head>\n" +
			"<meta charset=\"utf-8\">\n" + "</head>\n"
			+ "<body style=\"color:#555555\">";

	private String htmlTail = "</body>\n<html>";

	/**
	 * fontSize is the size in use; fontSizes holds the three levels that setFontLevel picks by
	 * index 0, 1 or 2.
	 */
	private float fontSize = 17;
	private float[] fontSizes = { 17, 23, 28 };

	public int fontSizeA = 16;
	public int fontSizeB = 13;
	public int fontScale = 0;

	/**
	 * Re-armed whenever the pager rests before the last page; see onPageScrollStateChanged.
	 */
	private boolean firstPage = true;
	Context context = null;
	AnswerCardDialog pageHelper = null;

	/**
	 * Passed unchanged to loadChapterExercises for paperType 5.
	 */
	public int sectionMode = 1;// 章节练习模式
	public int state = 0;
	public boolean autoSubmit = false;
	/**
	 * Starts true and is turned off only by showAnalysis when the server time is still before the
	 * publish time.
	 */
	public boolean answerPublished = true;
	public int subjectId = 0;
	public int chapterId = 0;
	public int sectionId = 0;
	String paperId, cardId, paperCode;
	List<Question> questions;
	public ExamResultInfo result = null;
	public String datetime = null;
	/**
	 * When 1, the back key opens the answer card instead of leaving; see onKeyDown.
	 */
	public int backMode = 0; // 是否单纯返回

	List<String> jobIds = new ArrayList<String>();
	// 题库难度系数
	double difficult;
	Map<String, Integer> questionTypeMap; // 题目数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData fills the fields that initViews and loadNetData read, and
		// pageHelper is created in initViews before any reply can reach showQuestions.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper);
		initData();
		initViews();
		initNetData();
		initListeners();
	}

	private String jobId;
	private String title;
	private String paperName;

	/**
	 * 初始化数据
	 */
	// 获取传值
	@SuppressWarnings({ "unchecked", "unused" })
	private void initData() {
		context = this;
		skinId = SkinManager.getInstance(this).getMode();
		userId = UserManager.getInstance(this).getToken();

		Intent intent = getIntent();
		// A missing extra gives 1; the check below also turns 0 or negative values into 1.
		StudentPaperActivity.paperType = intent.getIntExtra("paperType", 1);
		// Appending "" turns a missing extra into the text "null", so these string fields are
		// never null. paperId is read from the jobIdKey extra and jobId from the cardIdKey extra.
		paperId = intent.getStringExtra(AppConfig.jobIdKey) + "";
		jobId = intent.getStringExtra(AppConfig.cardIdKey) + "";
		isWork = intent.getBooleanExtra("isWork", true);
		isShowAnalysis = intent.getBooleanExtra("isShowAnalysis", false);
		title = intent.getStringExtra("title") + "";
		paperName = intent.getStringExtra("paperName") + "";
		paperCode = intent.getStringExtra(AppConfig.useForAltKey) + "";
		datetime = intent.getStringExtra("datetime") + "";
		// May be null here; showQuestions only builds pages once it is non-empty.
		questions = (List<Question>) intent.getSerializableExtra("listQuestion");
		subjectId = intent.getIntExtra(
				"subjectId",
				0);
		chapterId = intent.getIntExtra(
				"chapterId",
				0);
		sectionId = intent.getIntExtra(
				"sectionId",
				0);
		LogUtil.info(TAG, "" + "subjectId:" + subjectId);
		difficult = intent.getDoubleExtra("difficult",
				0.100000);
		questionTypeMap = (HashMap<String, Integer>) intent
				.getSerializableExtra("questionTypeMap");

		// Arrays.asList gives a fixed-size list backed by the array, so adding or removing ids
		// later throws.
		String[] jobIdArray = intent.getStringArrayExtra("jobIdArray");
		if (jobIdArray != null && jobIdArray.length > 0)
			jobIds = Arrays.asList(jobIdArray);

		if (paperType <= 0) {
			paperType = 1;
			LogUtil.info(TAG, "ERROR_PaperType NOT set");
		}
		inflater = getLayoutInflater();
	}

	/**
	 * True when there is no result yet or its answers are published; bindQuestion uses it to
	 * decide whether picks are coloured and whether the analysis text and panel show.
	 */
	public boolean setupSkin() {
		return result == null || result.result == null || answerPublished;
	}

	private void initViews() {
		lineView = (View) findViewById(R.id.view_line);
		topBar = (LinearLayout) findViewById(R.id.lt_ex_top_bar);
		moreButton = (ImageButton) findViewById(R.id.btn_hw_more);
		editButton = (ImageButton) findViewById(R.id.btn_hw_edit);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		titleText = (TextView) findViewById(R.id.tv_title);
		paperNameLayout = (LinearLayout) findViewById(R.id.ll_paper_name);
		paperNameText = (TextView) findViewById(R.id.tv_paper_name);
		pageText = (TextView) findViewById(R.id.tv_page);
		totalPageText = (TextView) findViewById(R.id.tv_total_page);
		paperTypeText = (TextView) findViewById(R.id.tv_paper_type);

		contentLayout = (RelativeLayout) findViewById(R.id.rl_paper_content);
		viewPager = (ViewPager) findViewById(R.id.vp_content);

		showMoreButton = (ImageButton) findViewById(R.id.btn_show_more);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_paper_bottom);

		paperNameBottomText = (TextView) findViewById(R.id.tv_paper_name_bottom);
		pageBottomText = (TextView) findViewById(R.id.tv_page_bottom);
		totalPageBottomText = (TextView) findViewById(R.id.tv_total_page_bottom);
		TitleBarHelper.showBackButton(this);
		// The answer card dialog is built once here and reused by showQuestions, the page listener
		// and the back key.
		pageHelper = new AnswerCardDialog(this);
	}

	private void initNetData() {
		loadNetData(StudentPaperActivity.paperType);
	}

	/**
	 * 初始化网络数据
	 */
	final void showQuestions() {
		// An empty or null list only shows a toast and leaves the pager as it is.
		if (questions != null && questions.size() > 0) {
			pageViews.clear();// 清除旧试题

			// Wrong-question and collected-question pages are ordered with QuestionTypeComparator
			// before the pages and the card are built, so page index and card index refer to the
			// same question.
			if (paperType == 3 || paperType == 2) {
				Collections.sort(questions, new QuestionTypeComparator(this));
			}

			ExerLocalManager.rebuildInfos(questions);

			// 初始化答题卡
			pageHelper.countQuestionGroups(questions);
			if (pageHelper.isShowing()) {
				pageHelper.dismiss();
			}
			pageHelper.setup(paperName, questions, isShowAnalysis, skinId,
					paperType);

			// Pages must exist before the pager is handed to the card, and the selection listener
			// is attached inside initPages.
			initPages();
			if (!isWork) {
				Log.v(TAG, "mPaperType:" + paperType + " mIsWork:" + isWork);
				if ((paperType == 3 || paperType == 2 || paperType == 7)
						&& isShowAnalysis) {
					// For these list-style types the result is built locally from the questions
					// instead of being read from the server.
					buildResultInfo();
				}
			} else {
				// Starts the clock for the first page; recordAnswer later adds the time up to the
				// first page change.
				questions.get(0).startTime = DateUtil.getCurrentTime();
			}

			if (isShowAnalysis) {
				pageHelper.refreshButtonColors();
				pageHelper.showJobReport(pageHelper.dialogView, skinId, paperCode, result);
			}

			pageHelper.setViewPager(viewPager);
			pageHelper.setTimer(chronometer);
			// A page asked for before the pages existed is applied now without animation and then
			// cleared; 0 means none.
			if (pendingItem > 0) {
				try {
					viewPager.setCurrentItem(pendingItem, false);
					pendingItem = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			DialogUtils.showToast(
					this,
					getResources().getString(R.string.noResult));
		}
	}

	/**
	 * Switches the screen to review mode and rebuilds the pages from the same questions.
	 */
	final void showAnalysis() {
		isWork = false;
		isShowAnalysis = true;
		pageViews.clear();// 清除旧试题

		if (isShowAnalysis && result != null && result.result != null
				&& result.result.job != null) {
			// With serverTime 100 and publishAnswerTime 200 the answers are not yet published, so
			// answerPublished becomes false; equal or later times keep it true.
			answerPublished = (result.result.job.serverTime < result.result.job.publishAnswerTime) ? false
					: true;
		}

		showQuestions();
	}

	/**
	 * These handlers are field initialisers, so they exist before onCreate runs and before any
	 * request is sent.
	 */
	Handler responseHandler = new ExamNetHandler(this);
	Handler loadingHandler = new PaperUiHandler(this);
	DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

	/**
	 * 初始化网络数据
	 */
	public void loadNetData(int paperType) {
		LogUtil.info(TAG, "initNetData=" + paperType + ",mIsShowAnalysis="
				+ isShowAnalysis);
		// The loading state is posted before the request so it is shown while the reply is
		// pending.
		loadingHandler.sendEmptyMessage(R.id.doGetting);

		// Each type picks its API and whether to load the paper or its result; types 1, 4 and 5
		// fetch the result with getExamResult and type 6 with getJobResult, all with the trailing
		// code 10007, while each loading branch has its own code. An unknown type sends nothing
		// and leaves the loading state posted.
		switch (paperType) {
		case 1: // loadExamPaper
			if (isShowAnalysis) {
				ExamApi2.getInstance().getExamResult(context, responseHandler,
						userId, jobId, 1, 10007);
			} else {
				ExamApi2.getInstance().loadExamByPaperId(context, responseHandler,
						userId, paperId, 10001);
			}
			break;

		case 2: // ErrorPage
			ErrorApi.getInstance().getErrorQuestionPage(
					context,
					responseHandler,
					userId,
					subjectId,
					chapterId,
					sectionId,
					1,
					100,
					10005);
			break;

		case 3: // CollectPage
			CollectApi.getInstance().getCollectQuestionPage(
					context,
					responseHandler,
					userId,
					subjectId,
					chapterId,
					sectionId,
					1,
					100,
					10004);
			break;

		case 4: // loadFreeExercises
			if (isShowAnalysis) {
				ExamApi2.getInstance().getExamResult(context, responseHandler,
						userId, jobId, 1, 10007);
			} else {
				FreeExerciseApi.getInstance().loadFreeExercises(context,
						responseHandler, userId, subjectId,
						15,
						10003);
			}
			break;

		case 5: // loadChapterExercises
			if (isShowAnalysis) {
				ExamApi2.getInstance().getExamResult(context, responseHandler,
						userId, jobId, 1, 10007);
			} else {
				ExamApi.getInstance().loadChapterExercises(context, responseHandler,
						userId, sectionId, sectionMode,
						15,
						10002);
			}
			break;

		case 6: // jobPaper
			if (isShowAnalysis) {
				JobRequest.getInstance().getJobResult(context, responseHandler,
						userId, paperId, 1, 10007);
			} else {
				JobRequest.getInstance().loadJobPaper(context, responseHandler,
						userId, paperId, 10006);
			}
			break;

		case 7: // NotePage
			NoteRequest.getInstance().getNoteQuestionPage(
					context,
					responseHandler,
					userId,
					subjectId,
					chapterId,
					sectionId,
					1,
					100,
					10008);
			break;

		default:
			break;
		}
	}

	/**
	 * Question and option texts take the given size; the analysis texts of the current page are
	 * one point smaller, so level 0 gives 17 and 16. It uses the views from the last bindPage, so
	 * it must run after a page has been bound.
	 */
	private void applyTextSize(float size) {
		questionTitleView.setTextSize(size);

		choiceATextView.setTextSize(size);
		choiceBTextView.setTextSize(size);
		choiceCTextView.setTextSize(size);
		choiceDTextView.setTextSize(size);

		// Throws if no page exists at currentIndex; setFontLevel and bindPage catch it.
		View pageView = pageViews.get(currentIndex);

		TextView analysisA = (TextView) pageView
				.findViewById(R.id.tv_job_analysis_correct_percent);
		TextView analysisB = (TextView) pageView
				.findViewById(R.id.tv_job_analysis_correct);
		TextView myAnswer = (TextView) pageView
				.findViewById(R.id.tv_your_answer);
		TextView explain = (TextView) pageView.findViewById(R.id.tv_explain);
		TextView chapter = (TextView) pageView.findViewById(R.id.tv_exam_chapter);
		TextView note = (TextView) pageView.findViewById(R.id.tv_my_note);
		TextView edit = (TextView) pageView.findViewById(R.id.tv_edit_note);
		TextView source = (TextView) pageView.findViewById(R.id.tv_question_source);

		analysisA.setTextSize(size - 1);
		analysisB.setTextSize(size - 1);
		myAnswer.setTextSize(size - 1);
		explain.setTextSize(size - 1);
		chapter.setTextSize(size - 1);
		note.setTextSize(size - 1);
		edit.setTextSize(size - 1);
		source.setTextSize(size - 1);
		Log.v(TAG, "over,size,tvA=" + questionTitleView.getTextSize());
	}

	private void initListeners() {
		moreButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		showMoreButton.setOnClickListener(clickListener);
		bottomLayout.setOnClickListener(clickListener);
	}

	// 点击事件
	View.OnClickListener clickListener = new ToolbarClickListener(this);

	public int pendingItem = 0;

	/**
	 * The popup is told whether the current question is collected so it can offer collect or
	 * uncollect.
	 */
	public void showPopwin(View view) {
		try {
			toggleMenu();
			popMenu.showPopup(view, questions.get(currentIndex).collectFlag);

			moreButton
					.setImageResource(R.drawable.icon_more2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The local flag is updated before the request so the menu reflects the change at once;
	 * collect, uncollect and deleteErrorQuestions all pass the trailing code 2004.
	 */
	final void collectQuestion() {
		// 更新点击
		questions.get(currentIndex).collectFlag = 1;
		Question question = questions.get(currentIndex);
		CollectApi.getInstance().addCollectQuestion(context, responseHandler,
				userId, question.questionId,
				2004);
	}

	final void uncollectQuestion() {
		// 更新点击
		questions.get(currentIndex).collectFlag = 0;
		Question question = questions.get(currentIndex);
		CollectApi.getInstance().deleteCollectQuestion(context, responseHandler,
				userId, question.questionId,
				2004);
	}

	/**
	 * The first call creates the popup; later calls dismiss the existing one and reset the more
	 * icon.
	 */
	final void toggleMenu() {
		if (popMenu != null) {
			popMenu.dismiss();
			moreButton
					.setImageResource(R.drawable.icon_more2);
		} else {
			popMenu = new PaperPopup(this, moreButton, paperType, popHandler);
			popMenu.createPopup();
		}
	}

	// 提交正确试题
	public void submitCorrectIds() {
		// Collects the ids of every question whose isAnswerRight is "y"; with ten questions of
		// which three are "y", three ids are sent for deletion from the wrong-question list.
		try {
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < questions.size(); i++) {
				if ("y".equals(questions.get(i).isAnswerRight)) {
					ids.add(questions.get(i).questionId);
				}
			}
			ErrorApi.getInstance().deleteErrorQuestions(context, responseHandler,
					userId, ids, 2004);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 字体缩放总控
	 * 
	 * @param sizeLevel
	 *            //字体大小
	 */
	final void setFontLevel(int sizeLevel) {
		// Levels 0, 1 and 2 map to sizes 17, 23 and 28; any exception is caught and printed.
		try {
			fontScale = sizeLevel;
			fontSize = fontSizes[sizeLevel];
			applyTextSize(fontSizes[sizeLevel]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getCheckedLabel(RadioButton btn) {
		return btn.isChecked() ? "借" : "贷";
	}

	PaperPopup popMenu;
	Handler popHandler = new PaperMenuHandler(this);

	/**
	 * Answering mode shows a timer reset to zero; review and non-answering modes hide it and show
	 * a title chosen by paperType instead.
	 */
	private void initPages() {
		if (isShowAnalysis == false) // 解析和练习模式
		{
			if (isWork) {
				chronometer.setBase(SystemClock.elapsedRealtime());
				chronometer.setVisibility(View.VISIBLE);
				chronometer.start();
				titleText.setVisibility(View.GONE);
			} else {
				chronometer.setVisibility(View.GONE);
				chronometer.stop();
				updateTitleByType();
			}
		} else // 分析模式
		{
			chronometer.setVisibility(View.GONE);
			chronometer.stop();
			updateTitleByType();
		}

		paperNameText.setText(paperName);
		pageText.setText(currentIndex + 1 + "");
		totalPageText.setText(questions.size() + "");
		paperTypeText.setText(getQuestionTypeName(currentIndex));

		paperNameBottomText.setText(paperName + "");
		pageBottomText.setText(currentIndex + 1 + "");
		totalPageBottomText.setText("/" + questions.size() + "  "
				+ getQuestionTypeName(currentIndex));

		// One page per question, inflated from the same layout and coloured for the current skin
		// before being handed to the adapter.
		for (int i = 0; i < questions.size(); i++) {
			View view = inflater.inflate(R.layout.page_exercises, null);
			applyTextColor(view);
			pageViews.add(view);
		}

		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		LogUtil.info(TAG, " --------------question num:" + questions.size()
				+ " list num:" + pageViews.size() + " adapter num:"
				+ viewPager.getAdapter().getCount());
		// Calling onPageSelected(0) directly fills the header and binds the first two pages, since
		// setting the listener does not fire a selection for the initial page.
		StudentPaperActivity.MyOnPageChangeListener listener = new StudentPaperActivity.MyOnPageChangeListener();
		listener.onPageSelected(0);
		viewPager.setOnPageChangeListener(listener);
		pagesReady = true;
	}

	Handler analysisHandler = new PublishFinishHandler(this);

	/**
	 * 设置答案
	 */
	final void recordAnswer() {
		// Closes the question at answerIndex: its endTime is stamped, the span since its startTime
		// is added to time, and choice-type answers are rebuilt from chooseState. Then the current
		// question's startTime is reset, so a question visited twice accumulates both spans.
		if (pagesReady && isWork) {
			if (answerIndex < questions.size()) {
				Question question = questions.get(answerIndex);
				questions.get(answerIndex).endTime = DateUtil.getCurrentTime();
				questions.get(answerIndex).time += DateUtil.getDuration(
						questions.get(answerIndex).startTime,
						questions.get(answerIndex).endTime);

				LogUtil.info(TAG, "Index : " + answerIndex
						+ " time : " + questions.get(answerIndex).time);

				// 数据列表
				if ("s".equals(question.questionType)
						|| "m".equals(question.questionType)
						|| "j".equals(question.questionType)) // 单多选
				{
					// chooseState holds one flag per option A to D and is turned into the stored
					// answer text.
					String ans = ExerLocalManager
							.getChoiceAnswerSet(question.chooseState);
					questions.get(answerIndex).answerSet = ans;
				}

				// 更新当前的开始时间
				questions.get(currentIndex).startTime = DateUtil.getCurrentTime();
			}
		}
	}

	/**
	 * 为4个选项初始化视图
	 * 
	 * @param parent
	 */
	private void initChoiceViews(View parent) {
		choiceALayout = (LinearLayout) parent.findViewById(R.id.lt_choice_a);
		choiceBLayout = (LinearLayout) parent.findViewById(R.id.lt_choice_b);
		choiceCLayout = (LinearLayout) parent.findViewById(R.id.lt_choice_c);
		choiceDLayout = (LinearLayout) parent.findViewById(R.id.lt_choice_d);

		choiceAButton = (Button) parent.findViewById(R.id.btn_choice_a);
		choiceBButton = (Button) parent.findViewById(R.id.btn_choice_b);
		choiceCButton = (Button) parent.findViewById(R.id.btn_choice_c);
		choiceDButton = (Button) parent.findViewById(R.id.btn_choice_d);
		choiceATextView = (TextView) parent.findViewById(R.id.tv_choice_a);
		choiceBTextView = (TextView) parent.findViewById(R.id.tv_choice_b);
		choiceCTextView = (TextView) parent.findViewById(R.id.tv_choice_c);
		choiceDTextView = (TextView) parent.findViewById(R.id.tv_choice_d);
		// The page's position in pageViews is used as the question index, matching the
		// one-page-per-question layout built in initPages.
		updateChoiceBackground(skinId, pageViews.indexOf(parent));
	}

	/**
	 * Each of the four option rows gets the skin's chosen colour when its chooseState flag is set
	 * and a transparent background otherwise.
	 */
	private void updateChoiceBackground(int skinId, int index) {
		if (questions != null && questions.get(index) != null) {
			if (pageViews.size() > index) {
				Question question = questions.get(index);

				if (question.chooseState[0]) {
					choiceALayout
							.setBackgroundResource(SkinResources.getResId(skinId,
									"bg_color_choose_item"));
				} else {
					choiceALayout
							.setBackgroundResource(R.color.transparent);
				}
				if (question.chooseState[1]) {
					choiceBLayout
							.setBackgroundResource(SkinResources.getResId(skinId,
									"bg_color_choose_item"));
				} else {
					choiceBLayout
							.setBackgroundResource(R.color.transparent);
				}
				if (question.chooseState[2]) {
					choiceCLayout
							.setBackgroundResource(SkinResources.getResId(skinId,
									"bg_color_choose_item"));
				} else {
					choiceCLayout
							.setBackgroundResource(R.color.transparent);
				}
				if (question.chooseState[3]) {
					choiceDLayout
							.setBackgroundResource(SkinResources.getResId(skinId,
									"bg_color_choose_item"));
				} else {
					choiceDLayout
							.setBackgroundResource(R.color.transparent);
				}
			}
		}
	}

	LinearLayout jobAnalysisLayout;
	LinearLayout correctItemLayout;

	/**
	 * Colours the option buttons from the saved answer and, in review mode, fills the analysis
	 * panel; multiple-choice questions use square box drawables, other types use circles.
	 */
	private void bindQuestion(View parent, int index) {
		Question qs = questions.get(index);
		String answerSet = qs.answerSet;// 我的答案
		int correctBack = R.drawable.bg_circle_green;
		int wrongBack = R.drawable.bg_circle_red;
		int noclickBack = R.drawable.bg_circle_green;

		if ("m".equals(qs.questionType)) {
			correctBack = R.drawable.bg_box_green;
			wrongBack = R.drawable.bg_box_red;
			noclickBack = R.drawable.bg_box_green;

			choiceAButton
					.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceBButton
					.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceCButton
					.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceDButton
					.setBackgroundResource(R.drawable.bg_box_hollow_green);
		}

		jobAnalysisLayout = (LinearLayout) parent
				.findViewById(R.id.lt_job_analysis);

		// The analysis panel is filled only for single, multiple and judge questions; other types
		// leave it as inflated.
		if (isShowAnalysis == true) // 解析模式
		{
			if ("s".equals(qs.questionType) || "m".equals(qs.questionType)
					|| "j".equals(qs.questionType)) // 单多选
			{
				// Exact text comparison, so "AB" against "BA" counts as wrong, and a missing
				// answer is always wrong.
				boolean isRight = isSameAnswar(qs.answerSet, qs.rightAnswer);// 判断对错

				if (answerSet != null) {
					boolean isPublished = setupSkin();
					// Each picked option is first coloured right or wrong as a whole; when answers
					// are not published it is reset to the neutral green so no verdict leaks.
					if (answerSet.contains("A")) {
						if (isRight) {
							choiceAButton.setBackgroundResource(correctBack);
						} else {
							choiceAButton.setBackgroundResource(wrongBack);
						}

						choiceAButton.setTextColor(getResources().getColor(
								R.color.white));
						// 未公布答案时修改为不选择状态
						if (!isPublished)
							choiceAButton.setBackgroundResource(noclickBack);
					}

					if (answerSet.contains("B")) {
						if (isRight) {
							choiceBButton.setBackgroundResource(correctBack);
						} else {
							choiceBButton.setBackgroundResource(wrongBack);
						}

						choiceBButton.setTextColor(getResources().getColor(
								R.color.white));
						if (!isPublished)
							choiceBButton.setBackgroundResource(noclickBack);
					}

					if (answerSet.contains("C")) {
						if (isRight) {
							choiceCButton.setBackgroundResource(correctBack);
						} else {
							choiceCButton.setBackgroundResource(wrongBack);
						}

						choiceCButton.setTextColor(getResources().getColor(
								R.color.white));
						if (!isPublished)
							choiceCButton.setBackgroundResource(noclickBack);
					}

					if (answerSet.contains("D")) {
						if (isRight) {
							choiceDButton.setBackgroundResource(correctBack);
						} else {
							choiceDButton.setBackgroundResource(wrongBack);
						}

						choiceDButton.setTextColor(getResources().getColor(
								R.color.white));
						if (!isPublished)
							choiceDButton.setBackgroundResource(noclickBack);
					}

				}

				// Once published, the correct options are painted green over the picks. For a
				// wrong multiple choice, options both picked and correct then get the mixed box:
				// right "AC", picked "AB" ends with A mixed, B red and C green.
				if (answerPublished) {
					if ("s".equals(qs.questionType)
							|| "m".equals(qs.questionType)
							|| "j".equals(qs.questionType)) // 单多选
					{
						if (qs.rightAnswer.contains("A")) {
							choiceAButton.setBackgroundResource(correctBack);
							choiceAButton.setTextColor(getResources()
									.getColor(R.color.white));
						}

						if (qs.rightAnswer.contains("B")) {
							choiceBButton.setBackgroundResource(correctBack);
							choiceBButton.setTextColor(getResources()
									.getColor(R.color.white));
						}

						if (qs.rightAnswer.contains("C")) {
							choiceCButton.setBackgroundResource(correctBack);
							choiceCButton.setTextColor(getResources()
									.getColor(R.color.white));
						}

						if (qs.rightAnswer.contains("D")) {
							choiceDButton.setBackgroundResource(correctBack);
							choiceDButton.setTextColor(getResources()
									.getColor(R.color.white));
						}
					}

					if ("m".equals(qs.questionType) && !isRight
							&& answerSet != null) {
						if (qs.rightAnswer.contains("A")
								&& answerSet.contains("A")) {
							choiceAButton
									.setBackgroundResource(R.drawable.bg_box_mixed);
							choiceAButton.setTextColor(getResources()
									.getColor(R.color.white));
						}

						if (qs.rightAnswer.contains("B")
								&& answerSet.contains("B")) {
							choiceBButton
									.setBackgroundResource(R.drawable.bg_box_mixed);
							choiceBButton.setTextColor(getResources()
									.getColor(R.color.white));
						}

						if (qs.rightAnswer.contains("C")
								&& answerSet.contains("C")) {
							choiceCButton
									.setBackgroundResource(R.drawable.bg_box_mixed);
							choiceCButton.setTextColor(getResources()
									.getColor(R.color.white));
						}

						if (qs.rightAnswer.contains("D")
								&& answerSet.contains("D")) {
							choiceDButton
									.setBackgroundResource(R.drawable.bg_box_mixed);
							choiceDButton.setTextColor(getResources()
									.getColor(R.color.white));
						}
					}
				}
				// Panel fields are looked up in this page rather than through shared fields, so
				// binding the next page does not disturb the current one.
				jobAnalysisLayout.setVisibility(View.VISIBLE);

				correctItemLayout = (LinearLayout) parent
						.findViewById(R.id.lt_correct_item);

				TextView analysisA = (TextView) parent
						.findViewById(R.id.tv_job_analysis_correct_percent);
				ImageView star2 = (ImageView) parent
						.findViewById(R.id.iv_star2);
				ImageView star3 = (ImageView) parent
						.findViewById(R.id.iv_star3);
				ImageView star4 = (ImageView) parent
						.findViewById(R.id.iv_star4);
				ImageView star5 = (ImageView) parent
						.findViewById(R.id.iv_star5);

				TextView analysisB = (TextView) parent
						.findViewById(R.id.tv_job_analysis_correct);
				LinearLayout yourAnswerLayout = (LinearLayout) parent
						.findViewById(R.id.ll_your_answer);
				TextView myAnswer = (TextView) parent
						.findViewById(R.id.tv_your_answer);
				TextView explain = (TextView) parent
						.findViewById(R.id.tv_explain);
				TextView chapter = (TextView) parent
						.findViewById(R.id.tv_exam_chapter);
				LinearLayout myNote = (LinearLayout) parent
						.findViewById(R.id.ll_my_note);
				TextView readNote = (TextView) parent
						.findViewById(R.id.tv_my_note);
				TextView editNote = (TextView) parent
						.findViewById(R.id.tv_edit_note);
				TextView source = (TextView) parent
						.findViewById(R.id.tv_question_source);

				// Without a rate from the server the line is hidden but still takes its space.
				if (qs.rightPercent != null) {
					analysisA.setText(getResources().getString(
							R.string.tv_paper_question_percent)
							+ ": " + qs.rightPercent + "%");
				} else {
					analysisA.setVisibility(View.INVISIBLE);
				}

				// Difficulty is drawn with the four stars after the first: "h" fills all four, "m"
				// fills two, and "l" or any other code fills none.
				switch (qs.difficultyType) {
				case "h":
					star2.setImageResource(R.drawable.icon_collect2);
					star3.setImageResource(R.drawable.icon_collect2);
					star4.setImageResource(R.drawable.icon_collect2);
					star5.setImageResource(R.drawable.icon_collect2);
					break;

				case "m":
					star2.setImageResource(R.drawable.icon_collect2);
					star3.setImageResource(R.drawable.icon_collect2);
					star4.setImageResource(R.drawable.icon_collect1);
					star5.setImageResource(R.drawable.icon_collect1);
					break;

				case "l":
				default:
					star2.setImageResource(R.drawable.icon_collect1);
					star3.setImageResource(R.drawable.icon_collect1);
					star4.setImageResource(R.drawable.icon_collect1);
					star5.setImageResource(R.drawable.icon_collect1);
					break;
				}

				// 显示正确选项：判断题对、错
				if ("j".equals(qs.questionType)) {
					// Judge questions store the correct option as a letter: "A" shows as true and
					// anything else as false; the user's pick is shown the same way.
					if ("A".equalsIgnoreCase(qs.rightAnswer)) {
						analysisB.setText(getResources().getString(
								R.string.tv_job_analysis_correct)
								+ "对");
					} else {
						analysisB.setText(getResources().getString(
								R.string.tv_job_analysis_correct)
								+ "错");
					}

					// An empty answer leaves the previous text of the line unchanged.
					if (StringUtils.isEmpty(answerSet)) {
					} else {
						if (answerSet.contains("A")) {
							myAnswer.setText(getResources().getString(
									R.string.tv_paper_your_answer)
									+ ": "
									+ getResources().getString(
											R.string.right));
						} else if (answerSet.contains("B")) {
							myAnswer.setText(getResources().getString(
									R.string.tv_paper_your_answer)
									+ ": "
									+ getResources().getString(
											R.string.wrong));
						} else {
							myAnswer.setText(getResources().getString(
									R.string.tv_paper_your_answer)
									+ ": " + "");
						}
					}
				} else {
					analysisB.setText(getResources().getString(
							R.string.tv_job_analysis_correct)
							+ qs.rightAnswer);
					if (StringUtils.isEmpty(answerSet)) {
						myAnswer.setText(getResources().getString(
								R.string.tv_paper_your_answer)
								+ ": " + "");
					} else {
						myAnswer.setText(getResources().getString(
								R.string.tv_paper_your_answer)
								+ ": " + answerSet);
					}
				}

				// The explanation is shown only when there is one and the answers may be shown;
				// otherwise just the heading remains.
				if ((StringUtils.isEmpty(qs.analysis) == false) & setupSkin()) {
					explain.setText(getResources().getString(
							R.string.tv_job_analysis_solution) + qs.analysis);
				} else {
					explain.setText(getResources().getString(
							R.string.tv_job_analysis_solution));
				}

				// 知识点
				if (qs.chapterId > 0) {
					// The chapter line is set only when the cached chapter has a non-empty name.
					BasicDataInfo.ChapterInfo chapterInfo = BasicDataCache
							.getChapter(qs.chapterId);
					Log.v(TAG, TAG + " chapterName: "
							+ (chapterInfo != null ? chapterInfo.chapterName : null));
					if (chapterInfo != null
							&& !StringUtils.isEmpty(chapterInfo.chapterName)) {
						chapter.setText(getResources().getString(
								R.string.exam_chapter)
								+ ": " + chapterInfo.chapterName);
					}
				}

				// 笔记
				if (!StringUtils.isEmpty(qs.noteContent)) {
					readNote.setText(getResources().getString(R.string.my_note)
							+ ": " + qs.noteContent);
				}

				// 来源
				if (!StringUtils.isEmpty(qs.source)) {
					source.setText(getResources().getString(
							R.string.question_source)
							+ ": " + qs.source);
				}

				// Unpublished answers hide the whole panel, even after the texts above were
				// filled.
				if (setupSkin() == false) {
					jobAnalysisLayout.setVisibility(View.GONE);
				}

				editNote.setOnClickListener(clickListener);

				// Preview types 8 and 9 have no user answer or note to show.
				if (paperType == 8 || paperType == 9) {
					yourAnswerLayout.setVisibility(View.GONE);
					myNote.setVisibility(View.GONE);
				}
			}

		} else // 练习模式
		{
			// Restores a saved answer in answering mode: picked options are painted as selected
			// and their chooseState flags set, so recordAnswer rebuilds the same answer when the
			// page is left. Skin 1 uses the night colour.
			jobAnalysisLayout.setVisibility(View.GONE);
			if (("s".equals(qs.questionType) || "m".equals(qs.questionType) || "j"
					.equals(qs.questionType)) && answerSet != null) {
				if (answerSet.contains("A")) {
					choiceAButton.setBackgroundResource(noclickBack);
					choiceAButton.setTextColor(getResources().getColor(
							R.color.white));

					if (skinId == 1) {
						choiceALayout
								.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						choiceALayout
								.setBackgroundResource(R.color.blue_border);
					}

					questions.get(index).chooseState[0] = true;
				}

				if (answerSet.contains("B")) {
					choiceBButton.setBackgroundResource(noclickBack);
					choiceBButton.setTextColor(getResources().getColor(
							R.color.white));

					if (skinId == 1) {
						choiceBLayout
								.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						choiceBLayout
								.setBackgroundResource(R.color.blue_border);
					}
					questions.get(index).chooseState[1] = true;
				}

				if (answerSet.contains("C")) {
					choiceCButton.setBackgroundResource(noclickBack);
					choiceCButton.setTextColor(getResources().getColor(
							R.color.white));

					if (skinId == 1) {
						choiceCLayout
								.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						choiceCLayout
								.setBackgroundResource(R.color.blue_border);
					}
					questions.get(index).chooseState[2] = true;
				}

				if (answerSet.contains("D")) {
					choiceDButton.setBackgroundResource(noclickBack);
					choiceDButton.setTextColor(getResources().getColor(
							R.color.white));

					if (skinId == 1) {
						choiceDLayout
								.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						choiceDLayout
								.setBackgroundResource(R.color.blue_border);
					}
					questions.get(index).chooseState[3] = true;
				}
			}
		}
	}

	/**
	 * Plain equality; null on either side counts as different.
	 */
	private boolean isSameAnswar(String answerM, String answerR) {
		if (answerM != null && answerR != null)
			return answerM.equals(answerR);
		return false;
	}

	@Override
	protected void applySkin() {
		TitleBarHelper.applySkin(this);

		// The saved skin is read again so a change made elsewhere is applied here.
		skinId = SkinManager.getInstance(this).getSavedMode();
		paperNameLayout
				.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_list_item"));
		contentLayout
				.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_main"));
		lineView.setBackgroundResource(SkinResources.getResId(skinId, "line_color_main"));
		showMoreButton
				.setImageResource(SkinResources.getResId(skinId, "icon_subpaper"));
		bottomLayout
				.setBackgroundResource(SkinResources.getResId(skinId, "bg_color_main"));

		// Only the current page's option rows are recoloured, and they go through the shared
		// choice fields from the last bindPage.
		updateChoiceBackground(skinId, currentIndex);
		for (View page : pageViews) {
			applyTextColor(page);
		}
	}

	/** The page's question, option and analysis texts in the skin's main text colour. */
	private void applyTextColor(View page) {
		// Every listed text on the page is set to the skin's main text colour; the page layout
		// must contain each of these ids.
		int color = getResources().getColor(SkinResources.getResId(skinId, SkinResources.KEY_TEXT_COLOR_MAIN));
		for (int id : new int[] { R.id.tv_ex_title, R.id.tv_choice_a, R.id.tv_choice_b, R.id.tv_choice_c,
				R.id.tv_choice_d, R.id.tv_your_answer, R.id.tv_explain, R.id.tv_my_note }) {
			((TextView) page.findViewById(id)).setTextColor(color);
		}
	}

	/**
	 * 页面初始化
	 * 
	 * @param index
	 *            //视图索引
	 */
	final void bindPage(int index) {
		// Any failure while binding, such as fewer than four options for a choice question, is
		// caught and printed, leaving that page partly bound.
		try {
			View parent = pageViews.get(index);

			questionTitleView = (JustifyTextView) parent
					.findViewById(R.id.tv_ex_title);
			questionTitleView.setText(questions.get(index).content);// 题目内容

			initChoiceViews(parent);// 为4个选项初始化视图

			bindQuestion(parent, index);// 判断题目类型，并显示答案是否显示

			initWebView(parent);
			applyTextSize(fontSize);

			// answerIndex follows currentIndex, not the index bound, so binding the next page
			// ahead does not move the question that recordAnswer will close.
			answerIndex = currentIndex;
			// 切换问题时触发
			if ("s".equals(questions.get(index).questionType.toString().trim())) {

				// Single choice: the bottom panel is hidden, four options filled, and both buttons
				// and rows call the single-choice listener.
				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				bindChoices(questions.get(index).optionSet);

				choiceAButton.setOnClickListener(singleChoiceListener);
				choiceBButton.setOnClickListener(singleChoiceListener);
				choiceCButton.setOnClickListener(singleChoiceListener);
				choiceDButton.setOnClickListener(singleChoiceListener);

				choiceALayout.setOnClickListener(singleChoiceListener);
				choiceBLayout.setOnClickListener(singleChoiceListener);
				choiceCLayout.setOnClickListener(singleChoiceListener);
				choiceDLayout.setOnClickListener(singleChoiceListener);
			}

			else if ("m".equals(questions.get(index).questionType.toString()
					.trim())) {

				// Multiple choice is laid out like single choice but the rows and buttons use the
				// multiple-choice listener.
				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);

				bindChoices(questions.get(index).optionSet);
				choiceAButton.setOnClickListener(multiChoiceListener);
				choiceBButton.setOnClickListener(multiChoiceListener);
				choiceCButton.setOnClickListener(multiChoiceListener);
				choiceDButton.setOnClickListener(multiChoiceListener);

				choiceALayout.setOnClickListener(multiChoiceListener);
				choiceBLayout.setOnClickListener(multiChoiceListener);
				choiceCLayout.setOnClickListener(multiChoiceListener);
				choiceDLayout.setOnClickListener(multiChoiceListener);
			}

			else if ("j".equals(questions.get(index).questionType.toString()
					.trim())) {

				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				bindJudgeOptions(questions.get(index).optionSet);

				// Judge questions reuse options A and B as the true and false buttons and hide C
				// and D.
				choiceAButton.setText("√");
				choiceBButton.setText("×");
				choiceAButton.setOnClickListener(singleChoiceListener);
				choiceBButton.setOnClickListener(singleChoiceListener);

				choiceALayout.setOnClickListener(singleChoiceListener);
				choiceBLayout.setOnClickListener(singleChoiceListener);

				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);
			}

			else if ("c".equals(questions.get(index).questionType.toString()
					.trim())) {
				// Types 'c' and 'e' show their content as HTML in the WebView with the option rows
				// hidden, and open the extra panel for the question at currentIndex.
				showExtraPanel();
				webView.setVisibility(View.VISIBLE);
				LogUtil.info(TAG, "XXXXCC=" + fontSizeA + "," + fontSizeB
						+ ",scale=" + fontScale);

				webView.getSettings().setDefaultFixedFontSize((int) (fontSize));
				webView.getSettings().setDefaultFontSize((int) (fontSize));

				// No base URL is given, so the content loads with no page address of its own.
				webView.loadDataWithBaseURL(null, htmlHead + questions.get(index).content
						+ htmlTail, "text/html", "UTF-8", null);
				questionTitleView.setVisibility(View.GONE);

				showMoreButton.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);

				choiceALayout.setVisibility(View.GONE);
				choiceBLayout.setVisibility(View.GONE);
				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);
			}
			else if ("e".equals(questions.get(index).questionType.toString()
					.trim())) {
				LogUtil.info(TAG, "XXXXCC=" + fontSizeA + "," + fontSizeB
						+ ",scale=" + fontScale);
				webView.getSettings().setDefaultFixedFontSize((int) (fontSize));
				webView.getSettings().setDefaultFontSize((int) (fontSize));

				webView.setVisibility(View.VISIBLE);
				webView.loadDataWithBaseURL(null, htmlHead + questions.get(index).content
						+ htmlTail, "text/html", "UTF-8", null);
				questionTitleView.setVisibility(View.GONE);

				showExtraPanel();
				showMoreButton.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);

				choiceALayout.setVisibility(View.GONE);
				choiceBLayout.setVisibility(View.GONE);
				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);
			}

			else if ("f".equals(questions.get(index).questionType.toString()
					.trim())) {

				// Types 'f' and 'r' show only the question text, with no options or bottom panel.
				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);

				choiceALayout.setVisibility(View.GONE);
				choiceBLayout.setVisibility(View.GONE);
				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);
			}

			else if ("r".equals(questions.get(index).questionType.toString()
					.trim())) {

				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);

				choiceALayout.setVisibility(View.GONE);
				choiceBLayout.setVisibility(View.GONE);
				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化webview
	private void initWebView(View parent) {
		// The WebView background is made fully transparent so the page's skin colour shows
		// through.
		webView = (WebView) parent.findViewById(R.id.ex_webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
	}

	private void bindChoices(List<OptionSet> list) {
		// Expects at least four options in order A to D; each option's isAnswer value is also kept
		// as a tag on its text view.
		choiceATextView.setText(list.get(0).content);
		choiceBTextView.setText(list.get(1).content);
		choiceCTextView.setText(list.get(2).content);
		choiceDTextView.setText(list.get(3).content);

		choiceATextView.setTag(R.id.isAnswer, list.get(0).isAnswer);
		choiceBTextView.setTag(R.id.isAnswer, list.get(1).isAnswer);
		choiceCTextView.setTag(R.id.isAnswer, list.get(2).isAnswer);
		choiceDTextView.setTag(R.id.isAnswer, list.get(3).isAnswer);
	}

	private void bindJudgeOptions(List<OptionSet> list) {
		// 显示文本
		choiceATextView.setText(list.get(0).content);
		// Only the first two options are used for a judge question.
		choiceBTextView.setText(list.get(1).content);

		choiceATextView.setTag(R.id.isAnswer, list.get(0).isAnswer);
		choiceBTextView.setTag(R.id.isAnswer, list.get(1).isAnswer);
	}

	Handler resultHandler = new PublishResultHandler(this);

	// 提交多选题
	View.OnClickListener multiChoiceListener = new ChoiceClickListener(this);

	// 提交单选题
	View.OnClickListener singleChoiceListener = new SingleChoiceClickListener(
			this);

	/**
	 * 交卷
	 * 
	 * @param isLoading
	 *            isLoading
	 */
	public void submitAnswers(boolean isLoading) {
		// Set before anything else so that an onPause following the hand-in sends no further
		// progress save.
		submitted = true;
		switch (paperType) {
		// Type 1 may post the loading state first and then submits the exam with the trailing code
		// 2003.
		case 1:
			if (isLoading) {
				Message msg = new Message();
				msg.what = R.id.doGetting;
				loadingHandler.sendMessage(msg);
			}

			ExamApi2.getInstance().submitExam(context, responseHandler, userId,
					cardId, questions, 1,
					2003);

			break;

		case 4:
		case 5:
			// Free and chapter exercises build the local result before submitting with code 2010.
			buildResultInfo();

			ExamApi2.getInstance().submitExam(
					context,
					responseHandler,
					userId,
					cardId,
					questions,
					1,
					2010);
			break;

		case 6:
			JobRequest.getInstance().submitJobAnswers(context, responseHandler,
					userId, paperId, questions,
					1,
					2003);

			break;

		case 2:
		case 3:
			buildResultInfo();

			// Wrong-question and collected-question papers send nothing for grading; a
			// wrong-question paper for a user whose code is "d" also has its now-correct questions
			// removed from the wrong list.
			if (paperType == 2
					&& AppConfig.userCodeValue != null
					&& AppConfig.userCodeValue
							.equals("d")) {
				submitCorrectIds();
			}

			// The local result is posted straight to responseHandler as a success with code 2010,
			// so it goes through the same handler path as a server reply.
			Message msgx = new Message();
			msgx.what = R.id.doSuccess;
			msgx.arg1 = 2010;
			msgx.obj = result;
			responseHandler.sendMessage(msgx);
			break;

		default:
			break;
		}
	}

	/**
	 * Passes the whole question list and the current mode flags so the panel can show the question
	 * at currentIndex.
	 */
	private void showExtraPanel() {
		// 显示额外信息面板
		SubPaperDialog.getInstance().showWithQuestions(this, paperName,
				currentIndex, questions, pageHelper, isWork, isShowAnalysis,
				answerPublished, paperType);
	}

	/**
	 * 根据试题类型获取试题类型名称
	 * 
	 * @param position
	 * @return
	 */
	public String getQuestionTypeName(int position) {
		// The name comes from AccountConstants for the question's type code; throws when position
		// is outside the list.
		String questionName = "";
		String type = questions.get(position).questionType;
		questionName = AccountConstants.getCodeName(type);
		return questionName;
	}

	// 停止考试
	@Override
	protected void onPause() {
		// For types 1, 4, 5 and 6 in answering mode, progress is saved with flag 0 and code 2009
		// each time the screen pauses, until submitAnswers sets submitted.
		try {
			switch (paperType) {
			case 1:
			case 4:
			case 5:
			case 6:
				if (!isShowAnalysis && !submitted) {
					ExamApi2.getInstance().submitExam(context, responseHandler,
							userId, cardId, questions,
							0,
							2009);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called after the save attempt, and also when that attempt throws.
		super.onPause();
	}

	/**
	 * Type 8 also shows the update text and the publish action; type 9 shows the answer card
	 * button; other types get the answer card and more buttons.
	 */
	private void updateTitleByType() {
		if (titleText != null) {
			titleText.setTextSize(20);
			titleText.setVisibility(View.VISIBLE);
			switch (paperType) {
			case 2:
				titleText.setText("错题查看");
				break;
			case 3:
				titleText.setText("收藏查看");
				break;
			case 7:
				titleText.setText("笔记查看");
				break;
			case 8:
				titleText.setText("预览");
				TitleBarHelper.showLeftText(this, R.string.update_questions,
						updateListener, true);
				TitleBarHelper.showRightText(this, R.drawable.icon_answer_card,
						clickListener, R.string._publish, publishListener);
				break;
			case 9:
				titleText.setText("预览");
				TitleBarHelper.showEditButton(this, R.drawable.icon_answer_card,
						clickListener);
				break;
			default:
				titleText.setText("答案解析");
				TitleBarHelper.showRightButtons(this, R.drawable.icon_answer_card,
						clickListener, R.drawable.icon_more1, clickListener);
				break;
			}
		}
	}

	private View.OnClickListener updateListener = new PaperRefreshClickListener(this);

	private View.OnClickListener publishListener = new StudentPaperClickListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.info(TAG, "activity,code=" + keyCode + ",count="
				+ event.getRepeatCount() + ",action=" + event.getAction());

		// Only a first press of back is intercepted, and only when backMode is 1; the answer card
		// then opens with the report and the event is consumed. If the card fails to open, back
		// works as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (backMode == 1) {
				if (pageHelper != null) {
					try {
						pageHelper.setup(paperName, questions, isShowAnalysis,
								skinId, paperType);
						pageHelper.showDialog(0);
						pageHelper.refreshButtonColors();
						pageHelper.showJobReport(pageHelper.dialogView, skinId, paperCode, result);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return super.onKeyDown(keyCode, event);
					}
				} else {
					return super.onKeyDown(keyCode, event);
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	public void buildResultInfo() {
		// Builds a result locally from the questions: with ten questions of which seven have
		// isAnswerRight "y", rightCount is 7 and errorCount is 3. The count is taken after
		// ExerLocalManager.rebuildInfos and sees whatever that call leaves in isAnswerRight.
		ExamResultInfo info = new ExamResultInfo();
		info.result = new ExamResultInfo.Result();
		info.result.questions = questions;
		info.result.cardId = cardId;
		info.result.submitTime = DateUtil.getCurrentTime();

		ExerLocalManager.rebuildInfos(questions);

		info.result.questionCount = questions.size();
		int rightCount = 0;
		for (int i = 0; i < questions.size(); i++) {
			if ("y".equals(questions.get(i).isAnswerRight)) {
				rightCount++;
			}
		}
		info.result.rightCount = rightCount;
		info.result.errorCount = info.result.questionCount - rightCount;
		result = info;
	}

	@SuppressWarnings("unused")
	void fillResultInfo(ExamResultInfo info) {
		try {
			// Copies the answer card's fields onto the result itself; lastScore is set to 0 and
			// the question count is taken from the result's own question list. A result with no
			// card is left unchanged.
			if (info != null && info.result.card != null) {
				Card card = info.result.card;
				info.result.cardId = card.cardId;
				info.result.passState = card.passState;
				info.result.score = card.score;
				info.result.answerState = "";
				info.result.beginTime = card.beginTime;
				info.result.submitTime = card.submitTime;
				info.result.pauseTime = card.pauseTime;
				info.result.answerDuration = card.answerDuration;
				info.result.passScore = card.passScore;
				info.result.total = card.total;

				info.result.lastScore = 0;
				info.result.questionCount = info.result.questions.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
