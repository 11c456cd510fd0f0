/*
 * Shows a paper of questions in a ViewPager for the exam, wrong-question, collection, free,
 * chapter, job and note modes that paperType selects, with pageViews and questions indexed in
 * step. onCreate reads the intent extras, binds the header widgets and posts a delayed message to
 * initHandler. Loaded questions then flow through showPaperData into AnswerCardDialog and
 * refreshHeader, which installs the pager adapter and the page listener. Each page change closes
 * timing for the page being left in recordAnswerTime and draws pages through showQuestion, which
 * rebinds the shared choice-widget fields to the page it draws. Results leave through submitExam,
 * submitLocalResult and onPause, and network replies and local results all come back through
 * dataHandler.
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
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.OptionSet;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.Question;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperActivity extends SkinableActivity {

	public static String TAG = "PaperActivity";
	/**
	 * Holds one of the PAPER_TYPE values below. showAnswerState and updateTitleBar also test 8 and
	 * 9, which have no named constant here.
	 */
	public static int paperType = 0;
	/**
	 * loadNetData, submitExam, onPause and showPaperData switch or compare on the raw numbers, so
	 * changing a value here does not move those branches.
	 */
	public static final int PAPER_TYPE_EXAM = 1;
	public static final int PAPER_TYPE_WRONG = 2;
	public static final int PAPER_TYPE_COLLECT = 3;
	public static final int PAPER_TYPE_FREE = 4;
	public static final int PAPER_TYPE_CHAPTER = 5;
	public static final int PAPER_TYPE_JOB = 6;
	public static final int PAPER_TYPE_NOTE = 7;

	private LinearLayout topBarLayout;
	private LinearLayout paperNameLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout paperContentLayout;
	private TextView paperNameText;
	private TextView pageText;
	private TextView totalPageText;
	private TextView paperTypeText;
	private TextView paperNameBottomText;
	private TextView pageBottomText;
	private TextView totalPageBottomText;
	private ImageButton showMoreButton;
	public ImageButton moreButton;
	public ImageButton editButton;
	private LinearLayout jobAnalysisLayout;
	private LinearLayout correctItemLayout;

	/**
	 * These choice fields, and the choice text views below, are reassigned by initChoiceViews each
	 * time showQuestion draws a page. They therefore refer to the page drawn last, and setTextSize
	 * and applySkin act on whatever page that is.
	 */
	LinearLayout choiceALayout;
	LinearLayout choiceBLayout;
	LinearLayout choiceCLayout;
	LinearLayout choiceDLayout;

	Button choiceAButton;
	Button choiceBButton;
	Button choiceCButton;
	Button choiceDButton;

	private TextView choiceAText;
	private TextView choiceBText;
	private TextView choiceCText;
	private TextView choiceDText;

	private TextView titleText;
	private JustifyTextView contentTitleText;
	private View lineView;
	
	List<CustomLinearLayout> customLayouts;
	List<BaseAdapter> baseAdapters;
	List<Integer> answerIndexes;
	int[] indexArray;
	
	/**
	 * Set to currentIndex at the end of each showQuestion. recordAnswerTime treats it as the page
	 * being left, because onPageSelected calls recordAnswerTime before showQuestion updates it.
	 */
	private int lastIndex = 0; //上一页的序号
	
	/**
	 * showQuestion reads pageViews.get(position) and questions.get(position) together, so the two
	 * lists must keep the same order. refreshHeader hands this list to the pager adapter.
	 */
	List<View> pageViews = new ArrayList<View>();
	LayoutInflater layoutInflater;
	/**
	 * Updated by onPageSelected. It is the question index used by the header labels, the popup,
	 * the collect actions and setTextSize.
	 */
	int currentIndex = 0;
	public boolean isWork = true;
	public boolean showAnalysis = false; //显示解析
	public boolean loadEnabled = true;
	/**
	 * Set true by refreshHeader just before it calls onPageSelected for page 0. Until then
	 * recordAnswerTime returns without touching any question.
	 */
	private boolean initialized = false; //是否进入刷新流程
	
	private int lastSelectedPage = -1;	//上页
	private boolean pageChanging = false;
	/**
	 * For types 2 to 5, loadNetData parses this as an integer index; for types 1 and 6 it is
	 * passed on as an id string.
	 */
	String paperId;
	String cardId;
	String paperName;
	String userToken = "";
	double difficulty;
	public int chapterId = 0; // 知识点id
	public int sectionId = 0;
	String reportId;
	public boolean flagT = false;
	/**
	 * Read by setupSkin and by showAnswerState, where true adds the correct options on top of the
	 * user's picks.
	 */
	public boolean showCorrectAnswer = true; // 是否显示正确答案
	public int chapterIndex = 0; // 知识点index
	public int sectionIndex = 0; // 知识点index
	public int typeIndex = 0; // 笔记类型index
	int skinMode;
	public int textSizeLarge = 16;
	public int textSizeSmall = 13;
	public int scaleIndex = 0;
	private String title;
	List<Question> questions;
	List<String> jobIds = new ArrayList<String>();
	ArrayList<HashMap<String, String>> dataList;
	Map<String, Integer> questionTypeMap;
	
	/**
	 * Wraps question content for the web-view types "c" and "e". The inline body style sets the
	 * default text color of that content.
	 */
	private String htmlHead = "<!doctype html> \n" +
	"<html>\n" +
	"<head>\n" +
	"<meta charset=\"utf-8\">\n" +
	"</head>\n" +
	"<body style=\"color:#555555\">";

	private String htmlTail = "</body>\n" +
	"<html>";

	/**
	 * Current body text size. It starts equal to the first entry of textSizeOptions and is changed
	 * only through setFontScale.
	 */
	private float textSize = 17;
	private float[] textSizeOptions = { 17, 23, 28 };
		
	/**
	 * Lets the answer-card dialog open only on a second idle state at the last page;
	 * onPageScrollStateChanged keeps it.
	 */
	private boolean canScrollNext = true;
	Context context=null;
	AnswerCardDialog viewHelper=null;;
	private Dialog dialog;
	ViewPager contentViewPager;
	private WebView webView;
	Chronometer chronometer;
	ViewPagerAdapter pagerAdapter;
	/**
	 * Created lazily by togglePopupMenu; later toggles dismiss this same instance. Menu choices
	 * are reported to menuHandler.
	 */
	PaperPopup morePopup;
	private String examResultId;
	/**
	 * Set to 1 by submitExam for types 2 to 5. Once it is 1, onKeyDown turns a back press into
	 * showing the job report instead of leaving.
	 */
	public int submitState = 0;
	/**
	 * While this is null, setupSkin returns true, so explanations and correct answers are shown.
	 */
	public ExamResultInfo examResult = null;
	public String datetime = null;
	
	/**************************************************************************
	 * Handler
	 **************************************************************************/

	Handler menuHandler = new MenuMessageHandler(this);
	Handler errorHandler = new PublishFinishHandler2(this);
	Handler dataHandler = new ExamNetHandler2(this);
	Handler loadingHandler = new PaperMessageHandler(this);
	Handler submitHandler = new PublishHandler(this);
	
	/**************************************************************************
	 * Base Activity
	 **************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initViews so findViewById can resolve the layout's
		// widgets. initIntentData runs first so skinMode and the mode flags are ready before views
		// and listeners use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper);
		initIntentData();
		initViews();
		bindClickListeners();
		DialogUtils.showLoadingDialog(this, R.string.loading);
		// The load work is posted to initHandler as R.id.doUpdateData after 100 ms instead of
		// running inline. It therefore starts only after onCreate returns and the loading dialog
		// is up.
		initHandler.sendMessageDelayed(initHandler.obtainMessage(R.id.doUpdateData), 100);
	}
	
	/**
	 * Declared below onCreate, but field initializers run when the activity is constructed, so
	 * initHandler is already set when onCreate posts to it.
	 */
	Handler initHandler = new PageInflateHandler(this);
	
	private void initIntentData() {
		context = this;
		skinMode = SkinManager.getInstance(this).getMode();
		userToken = UserManager.getInstance(this).getToken();
		Intent intent = getIntent();
		// paperType is static, so every instance shares it and the latest activity to start
		// overwrites it. Values of 0 or below are forced to PAPER_TYPE_EXAM below.
		paperType = intent.getIntExtra("paperType", 1);
		// Concatenating with "" turns a missing extra into the text "null", never a Java null. For
		// example, with no jobIdKey extra, paperId is "null", Integer.parseInt throws in
		// loadNetData, and index stays 0.
		paperId = "" + intent.getStringExtra(AppConfig.jobIdKey);
		examResultId = "" + intent.getStringExtra(AppConfig.cardIdKey);
		isWork = intent.getBooleanExtra("isWork", true);
		showAnalysis = intent.getBooleanExtra("isShowAnalysis", false);
		title = "" + intent.getStringExtra("title");
		paperName = "" + intent.getStringExtra("paperName");
		reportId = "" + intent.getStringExtra(AppConfig.useForAltKey);
		datetime = "" + intent.getStringExtra("datetime");
		// Questions can arrive directly as a serializable extra. When the extra is absent this is
		// null, and showPaperData then only shows the noResult toast.
		questions = (List<Question>) intent.getSerializableExtra("listQuestion");
		difficulty = intent.getDoubleExtra("difficult", 0.1);
		questionTypeMap = (HashMap<String, Integer>) intent.getSerializableExtra("questionTypeMap");
		// Arrays.asList returns a fixed-size list backed by the array, so adding to or removing
		// from jobIds afterward throws UnsupportedOperationException. With no extra or an empty
		// array, jobIds stays the empty ArrayList.
		String[] joIds = intent.getStringArrayExtra("jobIdArray");
		if (joIds != null && joIds.length > 0) {
			jobIds = Arrays.asList(joIds);
		}

		// A missing paperType extra already defaults to 1, so this check catches only an explicit
		// zero or negative value.
		if (paperType <= 0) {
			paperType = PAPER_TYPE_EXAM;
			LogUtil.verbose(TAG, "ERROR_PaperType NOT set");
		}
		layoutInflater = this.getLayoutInflater();
	}

	/**
	 * Returns true when there is no exam result yet or when showCorrectAnswer is set. A false result
	 * hides the explanation text and the analysis layout and paints the user's choices uniformly
	 * green.
	 */
	public boolean setupSkin() {
		// 没有考试结果或需要显示答案时，显示解析
		if (examResult == null || examResult.result == null
				|| showCorrectAnswer) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private void initViews() {
		lineView = (View) findViewById(R.id.view_line);
		topBarLayout = (LinearLayout) findViewById(R.id.lt_ex_top_bar);
		moreButton = (ImageButton) findViewById(R.id.btn_hw_more);
		editButton = (ImageButton) findViewById(R.id.btn_hw_edit);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		titleText = (TextView) findViewById(R.id.tv_title);

		paperNameLayout = (LinearLayout) findViewById(R.id.ll_paper_name);
		paperNameText = (TextView) findViewById(R.id.tv_paper_name);
		pageText = (TextView) findViewById(R.id.tv_page);
		totalPageText = (TextView) findViewById(R.id.tv_total_page);
		paperTypeText = (TextView) findViewById(R.id.tv_paper_type);
		paperContentLayout = (RelativeLayout) findViewById(R.id.rl_paper_content);
		contentViewPager = (ViewPager) findViewById(R.id.vp_content);
		showMoreButton = (ImageButton) findViewById(R.id.btn_show_more);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_paper_bottom);
		paperNameBottomText = (TextView) findViewById(R.id.tv_paper_name_bottom);
		pageBottomText = (TextView) findViewById(R.id.tv_page_bottom);
		totalPageBottomText = (TextView) findViewById(R.id.tv_total_page_bottom);
		TitleBarHelper.showBackButton(this);
		// AnswerCardDialog is built with this activity here but gets its data only later, in
		// showPaperData's setup call.
		viewHelper = new AnswerCardDialog(this);
	}


	/**************************************************************************
	 * 数据源及访问
	 **************************************************************************/

	final void showPaperData() {
		do {
			// The do/while(false) block lets break skip all remaining setup when the question list
			// is null or empty.
			if (questions == null || questions.size() <= 0) {
				DialogUtils.showToast(this, getResources().getString(
						R.string.noResult));
				break;
			}
			// 整理题目信息，统计题组结构
			ExerLocalManager.rebuildInfos(questions);
			viewHelper.countQuestionGroups(questions);
			viewHelper.setup(paperName, questions, showAnalysis, skinMode, paperType);
			// refreshHeader installs the pager adapter and the page listener. It runs before
			// setViewPager and the pendingPage jump, so both see the installed adapter.
			refreshHeader();

			if (!isWork) {
				Log.v(TAG, "mPaperType:" + paperType + " mIsWork:" + isWork);
				// 在本地生成答题结果
				if ((paperType == 3 || paperType == 2 || paperType == 7) && showAnalysis) {
					submitLocalResult();
				}
			} else {
				// 记录起始时间
				questions.get(0).startTime = DateUtil.getCurrentTime();
			}			
			viewHelper.setViewPager(contentViewPager);
			viewHelper.setTimer(chronometer);
			// A pendingPage of 0 means no jump. It is cleared only after setCurrentItem succeeds,
			// and the false argument turns off the scroll animation.
			if (pendingPage > 0) {
				try {
					contentViewPager.setCurrentItem(pendingPage, false);
					pendingPage = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} while (false);
	}

	/**
	 * Starts the load for one paper type, and each branch passes dataHandler as the reply target.
	 * A type outside 1 to 7 sends only the progress message.
	 */
	public void loadNetData(int type) {
		LogUtil.verbose(TAG, "initNetData=" + type + ",mIsShowAnalysis="
				+ showAnalysis);
		loadingHandler.sendEmptyMessage(R.id.doGetting);
		int index = 0;
		switch (type) {
		case 1:
			// For exams, analysis mode fetches the stored result by examResultId; otherwise it
			// fetches the paper itself by paperId.
			if (showAnalysis) {
				// 考试解析
				ExerNetManager.getInstance(context).getExamResult(dataHandler,
						ExerNetManager.RESP_ProxyJobResultGet, examResultId, userToken, 1);
			} else {
				// 加载试卷
				ExerNetManager.getInstance(context)
						.loadNetProxyExamLoadByPaperId(dataHandler, 
								paperId,
								userToken);
			}
			break;

		case 2:
			try {
				index = Integer.parseInt(paperId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 加载错题
			ExerNetManager.getInstance(context)
					.loadNetProxyErrorQuestionPageGet(dataHandler, 
							chapterIndex, sectionIndex,
							index,
							userToken);
			break;

		case 3:
			try {
				index = Integer.parseInt(paperId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 加载收藏夹题目
			CollectApi.getInstance().getCollectQuestionPage(context, dataHandler,
					userToken, chapterIndex, sectionIndex, index,
					1, 15, 10004);
			break;

		case 4:
			try {
				index = Integer.parseInt(paperId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 加载自由练习
			ExerNetManager.getInstance(context)
					.loadNetProxyFreeExercisesLoad(dataHandler, 
							userToken,
							index);
			break;

		case 5:
			try {
				index = Integer.parseInt(paperId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 加载知识点练习
			ExerNetManager.getInstance(context)
					.loadNetProxyChapterExercisesLoad(dataHandler, 
							userToken,
							index, chapterId);
			break;

		case 6:
			// For jobs, analysis mode fetches the job result and otherwise the job paper, both
			// keyed by paperId.
			if (showAnalysis) {
				// 作业结果
				ExerNetManager.getInstance(context)
						.loadNetProxyJobResultGet(dataHandler, 
								paperId,
								userToken, 1);
			} else {
				// 加载作业试卷
				ExerNetManager.getInstance(context)
						.loadNetProxyJobExamLoad(dataHandler, 
								paperId, userToken);
			}
			break;
		case 7:
			//加载笔记
			 NoteRequest.getInstance().getNoteQuestionPage(context, dataHandler, userToken, chapterIndex, sectionIndex, typeIndex, 1, 50,
			 		10008);
			 break;

		}
	}

	/**
	 * Resizes the question and choice text of the page drawn last, plus the analysis texts of
	 * pageViews.get(currentIndex). The analysis texts get one point less, so 17 gives 16 and 28
	 * gives 27. Both callers wrap this in try/catch, so a missing view stops the remaining resizes
	 * and only prints the stack trace.
	 */
	private void setTextSize(float tSize) {
		contentTitleText.setTextSize(tSize);
		choiceAText.setTextSize(tSize);
		choiceBText.setTextSize(tSize);
		choiceCText.setTextSize(tSize);
		choiceDText.setTextSize(tSize);
		View v = pageViews.get(currentIndex);
		TextView tvCorrectPercent = (TextView) v
				.findViewById(R.id.tv_job_analysis_correct_percent);
		TextView tvCorrect = (TextView) v
				.findViewById(R.id.tv_job_analysis_correct);
		TextView tvYourAnswer = (TextView) v.findViewById(R.id.tv_your_answer);
		TextView tvExplain = (TextView) v.findViewById(R.id.tv_explain);
		TextView tvExamChapter = (TextView) v
				.findViewById(R.id.tv_exam_chapter);
		TextView tvMyNote = (TextView) v.findViewById(R.id.tv_my_note);
		TextView tvEditNote = (TextView) v.findViewById(R.id.tv_edit_note);
		TextView tvQuestionSource = (TextView) v
				.findViewById(R.id.tv_question_source);

		// 题目分析内容比正文小一号
		tvCorrectPercent.setTextSize(tSize - 1);
		tvCorrect.setTextSize(tSize - 1);
		tvYourAnswer.setTextSize(tSize - 1);
		tvExplain.setTextSize(tSize - 1);
		tvExamChapter.setTextSize(tSize - 1);
		tvMyNote.setTextSize(tSize - 1);
		tvEditNote.setTextSize(tSize - 1);
		tvQuestionSource.setTextSize(tSize - 1);
		Log.v(TAG, "over,size,tvA=" + contentTitleText.getTextSize());
	}
	/**************************************************************************
	 * 点击事件
	 **************************************************************************/

	private void bindClickListeners() {
		// All four header controls share actionClickListener, which is also attached to the
		// edit-note text and the title-bar buttons.
		moreButton.setOnClickListener(actionClickListener);
		editButton.setOnClickListener(actionClickListener);
		showMoreButton.setOnClickListener(actionClickListener);
		bottomLayout.setOnClickListener(actionClickListener);
	}

	View.OnClickListener actionClickListener = new PaperClickListener(this);
		
	/**
	 * Toggles before showing. The first call creates the popup; a later call dismisses the
	 * existing one and then shows it again with the current question's collect flag. Exceptions,
	 * such as from a null question list, are printed and ignored.
	 */
	public void showPopwin(View parent) {
		try {
			togglePopupMenu();
			morePopup.showPopup(parent, questions.get(currentIndex).collectFlag);
			moreButton.setImageResource(R.drawable.icon_more2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void collectQuestion() {
		// The flag changes locally before the request is sent, so the popup reflects it at once
		// whatever the server replies. The reply reaches dataHandler tagged 2004.
		questions.get(currentIndex).collectFlag = 1;
		ExamloadPaperInfo.Question question = questions.get(currentIndex);
		ExerNetManager.getInstance(context).addCollQuestion(dataHandler, 
				2004, userToken, question.questionId);
	}

	final void uncollectQuestion() {
		// Mirrors collectQuestion: the flag is cleared first, and the delete request uses the same
		// 2004 reply code.
		questions.get(currentIndex).collectFlag = 0;
		ExamloadPaperInfo.Question question = questions.get(currentIndex);
		ExerNetManager.getInstance(context).deleteCollQuestion(dataHandler, 
				2004, userToken, question.questionId);
	}

	/**
	 * With an existing popup this only dismisses it and resets the icon. A new popup is built only
	 * when none exists yet.
	 */
	final void togglePopupMenu() {
		if (morePopup != null) {
			morePopup.dismiss();
			moreButton.setImageResource(R.drawable.icon_more2);
		} 
		else {
			morePopup = new PaperPopup(this, moreButton, paperType, menuHandler);
			morePopup.createPopup();
		}
	}

	
	/**
	 * Gathers the ids of questions whose isAnswerRight is "y" and passes them to
	 * deleteErrorQuestion. For example, flags y, n, y send two ids, and an empty list is still
	 * sent.
	 */
	public void deleteErrorQuestions() {
		try {
			List<String> idError = new ArrayList<String>();
			for (int i = 0; i < questions.size(); i++) {
				if ("y".equals(questions.get(i).isAnswerRight)) {
					idError.add(questions.get(i).questionId);
				}
			}
			ExerNetManager.getInstance(context).deleteErrorQuestion(dataHandler,
					2004, userToken, idError);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects 0, 1 or 2. An index outside that range throws after scaleIndex is already stored, so
	 * scaleIndex takes the bad value while textSize keeps its old one; the exception is printed
	 * and swallowed.
	 */
	final void setFontScale(int index) {
		try {
			scaleIndex = index;
			textSize = textSizeOptions[index];
			this.setTextSize(textSizeOptions[index]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the header labels and answer timing in step with the pager. refreshHeader also calls
	 * onPageSelected directly for page 0.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			LogUtil.verbose(TAG, "onPageSelected=" + position);
			currentIndex = position;// 当前的view
			lastSelectedPage = -1;
			pageText.setText("" + (currentIndex + 1));
			pageBottomText.setText("" + (currentIndex + 1));
			pageText.setText("" + (currentIndex + 1));
			paperTypeText.setText(getQuestionTypeName(currentIndex));

			pageBottomText.setText("" + (currentIndex + 1));
			// For page 3 of 20, the page text reads 3 and this label reads "/20" followed by two
			// spaces and the type name.
			totalPageBottomText.setText("/" + questions.size()+"  "+getQuestionTypeName(currentIndex));

			// Timing runs only while answering, meaning work mode without analysis.
			if (isWork && !showAnalysis) {
				recordAnswerTime();
			}
			// The next page is drawn first and the current page last, so the shared choice-widget
			// fields end up bound to the page the user sees. On the last page no next page is
			// drawn.
			if (questions != null && !(currentIndex >= questions.size() - 1)) {
				showQuestion(currentIndex + 1);
			}
			showQuestion(currentIndex);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// State 0 is ViewPager.SCROLL_STATE_IDLE. On the last page, the first idle only clears
			// canScrollNext. A second idle there, as when the user tries to swipe past the end,
			// records timing and opens the answer-card dialog outside analysis mode. Coming to
			// rest on any earlier page sets the flag back to true.
			switch (arg0) {
			case 0:
				LogUtil.verbose(TAG, "ViewPagercurrent"+ contentViewPager.getCurrentItem());
				if (contentViewPager.getCurrentItem() == contentViewPager.getAdapter().getCount() - 1) {
					if (!canScrollNext) {
						LogUtil.verbose(TAG,"mPager.getAdapter().getCount()" + contentViewPager.getAdapter().getCount());
						try {
							if (!showAnalysis){
								recordAnswerTime();
								viewHelper.showDialog(1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					canScrollNext = false;
				}
				if (contentViewPager.getCurrentItem() < contentViewPager
						.getAdapter().getCount() - 1) {
					canScrollNext = true;
					LogUtil.verbose(TAG, "" + canScrollNext);
				}
				break;
			}
		}
	}
	
	/**
	 * Work mode without analysis resets the chronometer base to now and starts it. Every other
	 * case stops and hides it and sets up the title bar instead.
	 */
	final void refreshHeader() {
		// 作业模式启动计时，否则停止计时并更新标题栏
		if (!showAnalysis) {
			if (isWork) {
				chronometer.setBase(SystemClock.elapsedRealtime());
				chronometer.setVisibility(View.VISIBLE);
				chronometer.start();
			} else {
				chronometer.setVisibility(View.GONE);
				chronometer.stop();
				updateTitleBar();
			}
		} else {
			chronometer.setVisibility(View.GONE);
			chronometer.stop();
			updateTitleBar();
		}

		// Set before the manual onPageSelected call below so that call's recordAnswerTime is not
		// skipped.
		initialized = true;
		paperNameText.setText(paperName);
		pageText.setText("" + (currentIndex + 1));
		totalPageText.setText("" + questions.size());
		paperTypeText.setText(getQuestionTypeName(currentIndex));

		paperNameBottomText.setText("" + paperName);
		pageBottomText.setText("" + (currentIndex + 1));
		totalPageBottomText.setText("/" + questions.size() + "  "	+ getQuestionTypeName(currentIndex));
		// A fresh adapter over pageViews replaces any earlier one each time this runs.
		pagerAdapter = new ViewPagerAdapter(pageViews);
		contentViewPager.setAdapter(pagerAdapter);
		MyOnPageChangeListener onchange = new MyOnPageChangeListener();
		// Called by hand for page 0 before the listener is attached, because attaching a listener
		// does not report the page already showing.
		onchange.onPageSelected(0);
		contentViewPager.setOnPageChangeListener(onchange);
	}

	/**
	 * Closes timing for lastIndex, the page being left, and opens it for currentIndex, which is
	 * already the new page. Moving from page 2 to 3, question 2 gets its endTime and has its
	 * duration added to time, and question 3 gets a new startTime; showQuestion then sets
	 * lastIndex to 3. Returns early before refreshHeader has run, outside work mode, or when
	 * lastIndex is past the end of the list.
	 */
	final void recordAnswerTime() {
		if (!initialized || !isWork || lastIndex >= questions.size()) {
			return;
		}
		
		Question question = questions.get(lastIndex);
		// 计算耗时
		questions.get(lastIndex).endTime = DateUtil.getCurrentTime();
		questions.get(lastIndex).time += DateUtil.getDuration(questions.get(lastIndex).startTime,	questions.get(lastIndex).endTime);
		LogUtil.verbose(TAG, "Index : " + lastIndex + " time : "+ questions.get(lastIndex).time);
		// 更新答案选择
		if ("s".equals(question.questionType) || "m".equals(question.questionType) || "j".equals(question.questionType)) {
			String answerSet = ExerLocalManager.getChoiceAnswerSet(question.chooseState);
			questions.get(lastIndex).answerSet = answerSet;
		}
		// 准备开始计时
		questions.get(currentIndex).startTime = DateUtil.getCurrentTime();
	}

	// 初始化选择项控件
	private void initChoiceViews(View v) {
		choiceALayout = (LinearLayout) v.findViewById(R.id.lt_choice_a);
		choiceBLayout = (LinearLayout) v.findViewById(R.id.lt_choice_b);
		choiceCLayout = (LinearLayout) v.findViewById(R.id.lt_choice_c);
		choiceDLayout = (LinearLayout) v.findViewById(R.id.lt_choice_d);
		choiceAButton = (Button) v.findViewById(R.id.btn_choice_a);
		choiceBButton = (Button) v.findViewById(R.id.btn_choice_b);
		choiceCButton = (Button) v.findViewById(R.id.btn_choice_c);
		choiceDButton = (Button) v.findViewById(R.id.btn_choice_d);
		choiceAText = (TextView) v.findViewById(R.id.tv_choice_a);
		choiceBText = (TextView) v.findViewById(R.id.tv_choice_b);
		choiceCText = (TextView) v.findViewById(R.id.tv_choice_c);
		choiceDText = (TextView) v.findViewById(R.id.tv_choice_d);
		updateChoiceBackground(skinMode, pageViews.indexOf(v));// 刷新背景
	}

	/**
	 * The currentIndex parameter shadows the field of the same name. Each option row is
	 * highlighted when its chooseState flag is set and made transparent otherwise, so chooseState
	 * needs at least four entries.
	 */
	private void updateChoiceBackground(int skinMode, int currentIndex) {
		// 取出对应的question显示信息
		if (questions != null && questions.get(currentIndex) != null
				&& pageViews.size() > currentIndex) {
			Question question = questions.get(currentIndex);
			if (question.chooseState[0]) {
				choiceALayout.setBackgroundResource(SkinResources.getResId(
						skinMode, "bg_color_choose_item"));
			} else
				choiceALayout.setBackgroundResource(R.color.transparent);

			if (question.chooseState[1]) {
				choiceBLayout.setBackgroundResource(SkinResources.getResId(
						skinMode, "bg_color_choose_item"));
			} else
				choiceBLayout.setBackgroundResource(R.color.transparent);

			if (question.chooseState[2]) {
				choiceCLayout.setBackgroundResource(SkinResources.getResId(
						skinMode, "bg_color_choose_item"));
			} else
				choiceCLayout.setBackgroundResource(R.color.transparent);

			if (question.chooseState[3]) {
				choiceDLayout.setBackgroundResource(SkinResources.getResId(
						skinMode, "bg_color_choose_item"));
			}
			else
				choiceDLayout.setBackgroundResource(R.color.transparent);

		}
	}

	/**
	 * Paints the option buttons and fills the analysis panel of one page using three looks.
	 * isRightCorrect marks a correct pick or a correct option, isCorrect marks a pick within a
	 * wrong answer, and isAnswrRight marks a plain pick. Multiple choice uses box drawables and
	 * single choice uses circles, while "j" keeps the default circles without the hollow reset.
	 */
	private void showAnswerState(View v, int index) {
		Question question = questions.get(index);
		String answerSet = question.answerSet; // 用户选择的答案
		// 打对勾要求的界面表现
		int isRightCorrect = R.drawable.bg_circle_green;
		// 打叉要求的界面表现
		int isCorrect = R.drawable.bg_circle_red;
		int isAnswrRight = R.drawable.bg_circle_green;

		// 多项选择方形背景显示
		if ("m".equals(question.questionType)) {
			isRightCorrect = R.drawable.bg_box_green;
			isCorrect = R.drawable.bg_box_red;
			isAnswrRight = R.drawable.bg_box_green;
			choiceAButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceBButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceCButton.setBackgroundResource(R.drawable.bg_box_hollow_green);
			choiceDButton.setBackgroundResource(R.drawable.bg_box_hollow_green);

		}

		// 单选能背景显示
		if ("s".equals(question.questionType)) {
			choiceAButton.setBackgroundResource(R.drawable.bg_circle_hollow_green);
			choiceBButton.setBackgroundResource(R.drawable.bg_circle_hollow_green);
			choiceCButton.setBackgroundResource(R.drawable.bg_circle_hollow_green);
			choiceDButton.setBackgroundResource(R.drawable.bg_circle_hollow_green);
		}

		// 绘制题目分析内容
		jobAnalysisLayout = (LinearLayout) v
				.findViewById(R.id.lt_job_analysis);
		if (showAnalysis) {
			// In analysis mode everything, including the analysis panel, is handled only for "s",
			// "m" and "j". For other types this branch changes nothing, so the panel keeps
			// whatever visibility it already has.
			if ("s".equals(question.questionType) || "m".equals(question.questionType) || "j".equals(question.questionType)) {
			// Comparison is exact string equality, so order matters: "AB" and "BA" compare
			// unequal. Later steps repaint the same buttons, and the last write wins. For example,
			// with rightAnswer "AC", answerSet "AB" and showCorrectAnswer true, A and B go red first, A
			// and C go green next, and A ends mixed. The final state is A mixed, B red and C
			// green.
			boolean sameAnswer = isSameAnswer(question.answerSet,question.rightAnswer);
			//显示用户回答结果
			if (answerSet != null) {
				// When setupSkin is false, each pick is repainted with isAnswrRight after the
				// right-or-wrong paint, so the user sees plain picks without a verdict.
				boolean tag = setupSkin();

				if (answerSet.contains("A")) {
					if (sameAnswer) {
						choiceAButton.setBackgroundResource(isRightCorrect);
					} else {

						choiceAButton.setBackgroundResource(isCorrect);
					}
					// 解决因为使用别的类型背景来改变button背景所造成的字颜色显示白色而不是按钮原本的颜色
					choiceAButton.setTextColor(getResources().getColor(R.color.white));
					// 仅显示对错，不显示解析。隐藏正确答案
					if (!tag) {
						choiceAButton.setBackgroundResource(isAnswrRight);
					}
				}
				if (answerSet.contains("B")) {
					if (sameAnswer) {
						choiceBButton.setBackgroundResource(isRightCorrect);
					} else {
						choiceBButton.setBackgroundResource(isCorrect);
					}
					choiceBButton.setTextColor(getResources().getColor(R.color.white));
					// 仅显示对错，不显示解析。隐藏正确答案

					if (!tag) {
						choiceBButton.setBackgroundResource(isAnswrRight);
					}
				}
				if (answerSet.contains("C")) {
					if (sameAnswer) {
						choiceCButton.setBackgroundResource(isRightCorrect);
					} else {
						choiceCButton.setBackgroundResource(isCorrect);
					}
					choiceCButton.setTextColor(getResources().getColor(R.color.white));
					// 仅显示对错，不显示解析。隐藏正确答案
					if (!tag) {
						choiceCButton.setBackgroundResource(isAnswrRight);
					}
				}
				if (answerSet.contains("D")) {
					if (sameAnswer) {
						choiceDButton.setBackgroundResource(isRightCorrect);
					} else {
						choiceDButton.setBackgroundResource(isCorrect);
					}
					choiceDButton.setTextColor(getResources().getColor(R.color.white));
					// 仅显示对错，不显示解析。隐藏正确答案
					if (!tag) {
						choiceDButton.setBackgroundResource(isAnswrRight);
					}
				}
			}
			// 显示正确答案
			if (showCorrectAnswer) {
				// When showCorrectAnswer is true, the correct options are painted.
				if ("s".equals(question.questionType) || "m".equals(question.questionType) || "j".equals(question.questionType)) {
					if (question.rightAnswer.contains("A")) {
						choiceAButton.setBackgroundResource(isRightCorrect);
						choiceAButton.setTextColor(getResources().getColor(R.color.white));
					}
					if (question.rightAnswer.contains("B")) {
						choiceBButton.setBackgroundResource(isRightCorrect);
						choiceBButton.setTextColor(getResources().getColor(R.color.white));
					}
					if (question.rightAnswer.contains("C")) {
						choiceCButton.setBackgroundResource(isRightCorrect);
						choiceCButton.setTextColor(getResources().getColor(R.color.white));
					}
					if (question.rightAnswer.contains("D")) {
						choiceDButton.setBackgroundResource(isRightCorrect);
						choiceDButton.setTextColor(getResources().getColor(R.color.white));
					}
				}
				// 多项选择且错题，答案为多选
				if ("m".equals(question.questionType) && !sameAnswer && answerSet != null) {
					
					if (question.rightAnswer.contains("A") && answerSet.contains("A")) {
						choiceAButton.setBackgroundResource(R.drawable.bg_box_mixed);
						choiceAButton.setTextColor(getResources().getColor(R.color.white));
					}
					if (question.rightAnswer.contains("B") && answerSet.contains("B")) {
						choiceBButton.setBackgroundResource(R.drawable.bg_box_mixed);
						choiceBButton.setTextColor(getResources().getColor(R.color.white));
					}
					if (question.rightAnswer.contains("C") && answerSet.contains("C")) {
						choiceCButton.setBackgroundResource(R.drawable.bg_box_mixed);
						choiceCButton.setTextColor(getResources().getColor(R.color.white));
					}
					if (question.rightAnswer.contains("D") && answerSet.contains("D")) {
						choiceDButton.setBackgroundResource(R.drawable.bg_box_mixed);
						choiceDButton.setTextColor(getResources().getColor(R.color.white));
					}
				}
			}
			// Made visible here and hidden again further down when setupSkin is false.
			jobAnalysisLayout.setVisibility(View.VISIBLE);
			correctItemLayout = (LinearLayout) v
					.findViewById(R.id.lt_correct_item);
			TextView tvCorrectPercent = (TextView) v
					.findViewById(R.id.tv_job_analysis_correct_percent);
			ImageView ivStar2 = (ImageView) v.findViewById(R.id.iv_star2);
			ImageView ivStar3 = (ImageView) v.findViewById(R.id.iv_star3);
			ImageView ivStar4 = (ImageView) v.findViewById(R.id.iv_star4);
			ImageView ivStar5 = (ImageView) v.findViewById(R.id.iv_star5);
			TextView tvCorrect = (TextView) v
					.findViewById(R.id.tv_job_analysis_correct);
			LinearLayout llYourAnswer = (LinearLayout) v
					.findViewById(R.id.ll_your_answer);
			TextView tvYourAnswer = (TextView) v
					.findViewById(R.id.tv_your_answer);
			TextView tvExplain = (TextView) v.findViewById(R.id.tv_explain);
			TextView tvExamChapter = (TextView) v
					.findViewById(R.id.tv_exam_chapter);
			LinearLayout llMyNote = (LinearLayout) v
					.findViewById(R.id.ll_my_note);
			TextView tvMyNote = (TextView) v.findViewById(R.id.tv_my_note);
			TextView tvEditNote = (TextView) v.findViewById(R.id.tv_edit_note);
			TextView tvQuestionSource = (TextView) v
					.findViewById(R.id.tv_question_source);

			// With no percentage, the view becomes invisible but keeps its space in the layout.
			if (question.rightPercent != null) {

				tvCorrectPercent.setText(getResources().getString(
						R.string.tv_paper_question_percent)
						+ ": " + question.rightPercent + "%");

			} else
				tvCorrectPercent.setVisibility(View.INVISIBLE);

			// Star 1 is not touched here. "h" fills stars 2 to 5, "m" fills stars 2 and 3, and "l"
			// or any other code fills none. A null difficultyType throws in the string switch;
			// showQuestion's catch absorbs it, leaving the rest of the panel unfilled.
			switch (question.difficultyType) {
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

			// 正确答案
			if ("j".equals(question.questionType)) {

				// For true/false questions, a right answer of "A" in either case means true, and
				// anything else means false.
				if ("A".equalsIgnoreCase(question.rightAnswer)) {
					tvCorrect.setText(getResources().getString(
							R.string.tv_job_analysis_correct)
							+ "对");
				} else {
					tvCorrect.setText(getResources().getString(
							R.string.tv_job_analysis_correct)
							+ "错");
				}
			} else {
				tvCorrect.setText(getResources().getString(
						R.string.tv_job_analysis_correct)
						+ question.rightAnswer);
			}

			if ("j".equals(question.questionType)) {
				// 你的答案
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
					} else
						tvYourAnswer
								.setText(getResources().getString(
										R.string.tv_paper_your_answer)
										+ ": ");
				}
			} else {
				// 你的答案
				if (StringUtils.isEmpty(answerSet)) {
					tvYourAnswer
							.setText(getResources().getString(
									R.string.tv_paper_your_answer)
									+ ": ");

				} else {
					tvYourAnswer.setText(getResources().getString(
							R.string.tv_paper_your_answer)
							+ ": " + answerSet);
				}

			}

			// 答案解析
			if (!StringUtils.isEmpty(question.analysis) && setupSkin()) {
				tvExplain
						.setText(getResources().getString(
								R.string.tv_job_analysis_solution)
								+ question.analysis);
			} else {

				tvExplain.setText(getResources().getString(
						R.string.tv_job_analysis_solution));
			}

			// 考察知识点
			String chapterName = "";
			// A chapterId of 0 or less, or a chapter with no cached name, leaves the chapter text
			// unchanged.
			if (question.chapterId > 0) {
				BasicDataInfo.ChapterInfo chapterInfo = BasicDataCache
						.getChapter(question.chapterId);
				Log.v(TAG, TAG + " chapterName: " + (chapterInfo != null ? chapterInfo.chapterName : null));
				if (chapterInfo != null
						&& !StringUtils.isEmpty(chapterInfo.chapterName)) {
					chapterName = chapterInfo.chapterName;
					tvExamChapter.setText(getResources().getString(
							R.string.exam_chapter)
							+ ": " + chapterName);
				}
			}

			// 我的笔记
			if (!StringUtils.isEmpty(question.noteContent)) {
				tvMyNote.setText(getResources().getString(R.string.my_note)
						+ ": " + question.noteContent);
			}

			// 试题来源
			if (!StringUtils.isEmpty(question.source)) {
				tvQuestionSource.setText(getResources().getString(
						R.string.question_source)
						+ ": " + question.source);
			}

			if (!setupSkin()) {
				jobAnalysisLayout.setVisibility(View.GONE);

			}

			tvEditNote.setOnClickListener(actionClickListener);
			// 预览时隐藏你的答案和我的笔记
			if (paperType == 8 || paperType == 9) {
				llYourAnswer.setVisibility(View.GONE);
				llMyNote.setVisibility(View.GONE);
			}
			}
		} else {
			// In answering mode, picks from answerSet are painted and copied back into
			// chooseState. This method only sets flags and never clears them. skinMode 1 uses the
			// night selection color.
			jobAnalysisLayout.setVisibility(View.GONE);
			if ("s".equals(question.questionType) || "m".equals(question.questionType) || "j".equals(question.questionType)) {
				if (answerSet != null) {
					if (answerSet.contains("A")) {
						choiceAButton.setBackgroundResource(isAnswrRight);
						choiceAButton.setTextColor(getResources().getColor(R.color.white));
						if(skinMode == 1)
							choiceALayout.setBackgroundResource(R.color.color_Night_View_selected);
						else
						choiceALayout.setBackgroundResource(R.color.blue_border);
						questions.get(index).chooseState[0] = true;
					}
					if (answerSet.contains("B")) {
						choiceBButton.setBackgroundResource(isAnswrRight);
						choiceBButton.setTextColor(getResources().getColor(R.color.white));
						if(skinMode == 1)
							choiceBLayout.setBackgroundResource(R.color.color_Night_View_selected);
						else
						choiceBLayout.setBackgroundResource(R.color.blue_border);
						questions.get(index).chooseState[1] = true;
					}
					if (answerSet.contains("C")) {
						choiceCButton.setBackgroundResource(isAnswrRight);
						choiceCButton.setTextColor(getResources().getColor(R.color.white));
						if(skinMode == 1)
							choiceCLayout.setBackgroundResource(R.color.color_Night_View_selected);
						else
						choiceCLayout.setBackgroundResource(R.color.blue_border);
						questions.get(index).chooseState[2] = true;
					}
					if (answerSet.contains("D")) {
						choiceDButton.setBackgroundResource(isAnswrRight);
						choiceDButton.setTextColor(getResources().getColor(R.color.white));
						if(skinMode == 1)
							choiceDLayout.setBackgroundResource(R.color.color_Night_View_selected);
						else
						choiceDLayout.setBackgroundResource(R.color.blue_border);
						questions.get(index).chooseState[3] = true;
					}
				}
			}
		}

	}

	/**
	 * Returns true only when both answers are non-null and equal as exact strings; a null on
	 * either side counts as different.
	 */
	private boolean isSameAnswer(String answer1, String answer2) {
		if (answer1 != null && answer2 != null) {
			if (answer1.equals(answer2)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void applySkin() {
		skinMode = SkinManager.getInstance(this).getMode();
		if (skinMode == 1) {
			topBarLayout
					.setBackgroundResource(R.color.bg_color_main_skin_night);
			paperNameLayout
					.setBackgroundResource(R.color.bg_color_main_skin_night);
			paperContentLayout
					.setBackgroundResource(R.color.bg_color_list_item_night);
			lineView.setBackgroundResource(R.color.line_main_night);
			showMoreButton.setImageResource(R.drawable.ic_show_more2);
		} else {
			topBarLayout.setBackgroundResource(R.color.white);
			paperNameLayout.setBackgroundResource(R.color.white);
			paperContentLayout
					.setBackgroundResource(R.color.bg_color_main_skin_day);
			lineView.setBackgroundResource(R.color.line_main);
			showMoreButton.setImageResource(R.drawable.ic_show_more);
		}
		bottomLayout.setBackgroundResource(SkinResources.getResId(skinMode,
				"bg_color_main"));
		updateChoiceBackground(skinMode, currentIndex);
	}

	
	/**
	 * Draws one page in this order: title text, choice widgets, answer painting, web view and font
	 * size, then the type-specific layout. The whole body is one try block, so an exception at any
	 * step leaves the rest of the page undrawn and only prints the trace.
	 */
	final void showQuestion(int position) {
		try {
			View v = pageViews.get(position);
			// 题目文字内容部分(超链接标签模式)
			contentTitleText = (JustifyTextView) v.findViewById(R.id.tv_ex_title);
			contentTitleText.setText(questions.get(position).content);
			initChoiceViews(v); // 初始化选择项控件
			showAnswerState(v, position);
			initWebView(v);
			setTextSize(textSize);
			// Stores currentIndex rather than position, so drawing the neighbour page still marks
			// the shown page as the one recordAnswerTime will close.
			lastIndex = currentIndex;

			// 根据不同的题型（单选、多选、判断等）设置不同界面
			if ("s".equals(questions.get(position).questionType.toString().trim())) {
				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				setOptionTexts(questions.get(position).optionSet);
				choiceAButton.setOnClickListener(singleChoiceListener);
				choiceBButton.setOnClickListener(singleChoiceListener);
				choiceCButton.setOnClickListener(singleChoiceListener);
				choiceDButton.setOnClickListener(singleChoiceListener);
				choiceALayout.setOnClickListener(singleChoiceListener);
				choiceBLayout.setOnClickListener(singleChoiceListener);
				choiceCLayout.setOnClickListener(singleChoiceListener);
				choiceDLayout.setOnClickListener(singleChoiceListener);
			}

			else if ("m".equals(questions.get(position).questionType.toString().trim())) {
				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				setOptionTexts(questions.get(position).optionSet);
				choiceAButton.setOnClickListener(multiChoiceListener);
				choiceBButton.setOnClickListener(multiChoiceListener);
				choiceCButton.setOnClickListener(multiChoiceListener);
				choiceDButton.setOnClickListener(multiChoiceListener);
				choiceALayout.setOnClickListener(multiChoiceListener);
				choiceBLayout.setOnClickListener(multiChoiceListener);
				choiceCLayout.setOnClickListener(multiChoiceListener);
				choiceDLayout.setOnClickListener(multiChoiceListener);
			}

			// 判断题
			else if ("j".equals(questions.get(position).questionType.toString().trim())) {
				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				setTrueFalseTexts(questions.get(position).optionSet);
				choiceAButton.setText("√");
				choiceBButton.setText("×");
				choiceAButton.setOnClickListener(singleChoiceListener);
				choiceBButton.setOnClickListener(singleChoiceListener);
				choiceALayout.setOnClickListener(singleChoiceListener);
				choiceBLayout.setOnClickListener(singleChoiceListener);
				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);

			}
			else if ("c".equals(questions.get(position).questionType.toString().trim())) {
				showAnswerCard();
				// 题目内容
				webView.setVisibility(View.VISIBLE);
				
				LogUtil.verbose(TAG, "XXXXCC=" + textSizeLarge + "," + textSizeSmall + ",scale=" + scaleIndex);
				// Web fonts follow textSize cut to an integer, so 17.0 gives 17.
				webView.getSettings().setDefaultFixedFontSize((int) textSize);
				webView.getSettings().setDefaultFontSize((int) textSize);
				// 网页文字颜色
				webView.loadDataWithBaseURL(null, htmlHead + questions.get(position).content+ htmlTail, "text/html", "UTF-8", null);
				contentTitleText.setVisibility(View.GONE);
				showMoreButton.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				choiceALayout.setVisibility(View.GONE);
				choiceBLayout.setVisibility(View.GONE);
				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);
			}
			else if ("e".equals(questions.get(position).questionType.toString().trim())) {
				// 题目内容
				LogUtil.verbose(TAG, "XXXXCC=" + textSizeLarge + "," + textSizeSmall + ",scale=" + scaleIndex);
				webView.getSettings().setDefaultFixedFontSize((int)textSize);
				webView.getSettings().setDefaultFontSize((int)textSize);
				
				webView.setVisibility(View.VISIBLE);
				// 网页文字颜色
				webView.loadDataWithBaseURL(null, htmlHead + questions.get(position).content + htmlTail, "text/html", "UTF-8", null);
				contentTitleText.setVisibility(View.GONE);
				showAnswerCard();
				showMoreButton.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				choiceALayout.setVisibility(View.GONE);
				choiceBLayout.setVisibility(View.GONE);
				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);
				
			}

			else if ("f".equals(questions.get(position).questionType.toString().trim())) {
				showMoreButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				choiceALayout.setVisibility(View.GONE);
				choiceBLayout.setVisibility(View.GONE);
				choiceCLayout.setVisibility(View.GONE);
				choiceDLayout.setVisibility(View.GONE);
			}

			else if ("r".equals(questions.get(position).questionType.toString().trim())) {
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

	/**
	 * Looks up this page's web view into the shared webView field. The zero color and zero alpha
	 * make its background transparent so the page color shows through.
	 */
	private void initWebView(View v) {
		// WebView
		webView = (WebView) v.findViewById(R.id.ex_webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0); // 设置透明
	}

	/**
	 * Needs at least four options; fewer throw IndexOutOfBoundsException, which showQuestion
	 * catches. Each option's isAnswer value is stored as a view tag under R.id.isAnswer.
	 */
	private void setOptionTexts(List<OptionSet> optionSet) {
		choiceAText.setText(optionSet.get(0).content);
		choiceBText.setText(optionSet.get(1).content);
		choiceCText.setText(optionSet.get(2).content);
		choiceDText.setText(optionSet.get(3).content);
		choiceAText.setTag(R.id.isAnswer, optionSet.get(0).isAnswer);
		choiceBText.setTag(R.id.isAnswer, optionSet.get(1).isAnswer);
		choiceCText.setTag(R.id.isAnswer, optionSet.get(2).isAnswer);
		choiceDText.setTag(R.id.isAnswer, optionSet.get(3).isAnswer);
	}

	/**
	 * Uses only the first two options, for the true and false rows.
	 */
	private void setTrueFalseTexts(List<OptionSet> optionSet) {
		
		choiceAText.setText(optionSet.get(0).content);
		choiceBText.setText(optionSet.get(1).content);
		choiceAText.setTag(R.id.isAnswer, optionSet.get(0).isAnswer);
		choiceBText.setTag(R.id.isAnswer, optionSet.get(1).isAnswer);

	}

	/**
	 * Dispatches the submission by paper type; only types 1 to 6 do anything.
	 */
	public void submitExam(boolean isShowProgress) {
		Message msg;
		switch (paperType) {
		case 1:
		case 6:
			if (isShowProgress) {
				msg = new Message();
				msg.what = R.id.doGetting;
				loadingHandler.sendMessage(msg);
			}
			// Inside this case paperType is 1 or 6, so the call that runs passes 1 as its last
			// argument.
			if (paperType == 5) {
				ExerNetManager.getInstance(context).submitExam(dataHandler,
						2003, userToken, cardId, questions, 0);
			} 
			else
				ExerNetManager.getInstance(context).submitExam(dataHandler,
						2003, userToken, cardId, questions, 1);
			break;

		// Wrong-question and collection papers are scored locally. For the wrong-question paper,
		// when AppConfig.userCodeValue is "d", deleteErrorQuestions also runs.
		case 2:
		case 3:
			submitState = 1;
			submitLocalResult();
			// 若在错题基础下进行答题，及时将正确答题删除
			if (paperType == 2
					&& AppConfig.userCodeValue != null
					&& AppConfig.userCodeValue
							.equals("d")) {
				deleteErrorQuestions();
			}
			break;

		// Free and chapter practice are scored locally, and free practice also sends the answers
		// with reply code 2009.
		case 4:
		case 5:
			submitState = 1;
			submitLocalResult();
			if (paperType == 4) {
				// 提交自由练习结果
				ExerNetManager.getInstance(context).submitExam(dataHandler,
						2009, userToken, cardId,
						questions, 0);
			}
			break;
		}
	}

	/**
	 * Scores the current answers locally and posts the result to dataHandler as R.id.doSuccess
	 * with arg1 2005, on the handler that also takes the network replies. Any flag other than "y"
	 * counts as an error, so 10 questions with 7 marked "y" give rightCount 7 and errorCount 3.
	 */
	public void submitLocalResult() {
		ExamResultInfo result = new ExamResultInfo();
		result.result = new ExamResultInfo.Result();
		result.result.questions = questions;
		result.result.cardId = cardId;
		result.result.submitTime = DialogUtils.getCurrentDateTime();
		
		// 答题结果本地结算
		ExerLocalManager.rebuildInfos(questions);
		result.result.questionCount = questions.size();
		int sum = 0;
		for (int i = 0; i < questions.size(); i++) {
			if ("y".equals(questions.get(i).isAnswerRight)) {
				sum += 1;
			}
		}
		result.result.rightCount = sum;
		result.result.errorCount = result.result.questionCount
				- result.result.rightCount;
		Message msg = new Message();
		msg.what = R.id.doSuccess;
		msg.arg1 = 2005;
		msg.obj = result;
		dataHandler.sendMessage(msg);
	}

	/**
	 * The shared SubPaperDialog instance gets the current page index and the display flags each
	 * time it is shown.
	 */
	private void showAnswerCard() {
		SubPaperDialog subPaper = SubPaperDialog.getInstance();
		subPaper.showWithQuestions(this, paperName, currentIndex, questions,
				viewHelper, isWork, showAnalysis, showCorrectAnswer, paperType);
	}

	public String getQuestionTypeName(int index) {
		return AccountConstants.getCodeName(questions.get(index).questionType);
	}

	private String getBorrowLendLabel(RadioButton button) {
		return button.isChecked() ? "借" : "贷";
	}

	@Override
	protected void onPause() {
		// For exam, job, free and chapter papers outside analysis mode, answers are sent with
		// reply code 2009 on every pause. The try/catch keeps a failure here from skipping
		// super.onPause.
		try {
			switch (paperType) {

			case 1:
			case 6:
			case 4:
			case 5:
				if (!showAnalysis) {
					// 提交客观题答题结果
					ExerNetManager.getInstance(getApplicationContext())
							.submitExam(dataHandler, 2009,
									userToken, cardId, questions, 0);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * Called by refreshHeader whenever the chronometer is hidden. Types 8 and 9 get preview
	 * titles, and 8 also adds the left update text and the right publish text. Any type not listed
	 * gets the analysis title with the answer-card and more buttons.
	 */
	final void updateTitleBar() {
		if (titleText != null) {
			titleText.setTextSize(20);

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
						actionClickListener, R.string._publish, publishListener);
				break;

			case 9:
				titleText.setText("预览");
				TitleBarHelper.showEditButton(this, R.drawable.icon_answer_card,
						actionClickListener);
				break;

			default:
				titleText.setText("答案解析");
				TitleBarHelper.showRightButtons(this, R.drawable.icon_answer_card,
						actionClickListener, R.drawable.icon_more1,
						actionClickListener);
				break;

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		LogUtil.verbose(TAG, "activity,code=" + keyCode + ",count=" + event.getRepeatCount()+",action="+event.getAction());
		
		// Only the first back event counts, not repeats. After a local submit, back reopens the
		// answer card with the job report and the event is consumed; any failure falls back to the
		// default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (submitState == 1){				
				if (viewHelper != null) {
					try {
						viewHelper.setup(paperName, questions, showAnalysis, skinMode, paperType);
						viewHelper.showDialog(0);
						viewHelper.refreshButtonColors();
						viewHelper.showJobReport(viewHelper.dialogView, skinMode, reportId,  examResult);
						result = true;
					} catch (Exception e) {
						e.printStackTrace();
						result=super.onKeyDown(keyCode, event);
					}
				} else {
					result=super.onKeyDown(keyCode, event);
				}
			} else {
				result=super.onKeyDown(keyCode, event);
			}
		} else {
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	//切换页面时页码选择
	public int pendingPage = 0;

	DialogInterface.OnKeyListener backKeyListener = new BackKeyListener2(this);
	
	/**
	 * showQuestion attaches this to the choice buttons and rows of multiple-choice pages, and
	 * singleChoiceListener to single-choice and true/false pages.
	 */
	View.OnClickListener multiChoiceListener = new ChoiceToggleListener(this);

	View.OnClickListener singleChoiceListener = new ChoiceSelectListener(this);

	/**
	 * updateTitleBar attaches this and publishListener to the title-bar texts for type 8.
	 */
	View.OnClickListener updateListener = new LoadPaperClickListener(this);

	View.OnClickListener publishListener = new ReloadPaperClickListener(this);
}
