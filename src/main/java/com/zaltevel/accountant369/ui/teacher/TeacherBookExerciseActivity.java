/*
 * Shows a paged set of exercise questions, one ViewPager page per question, and in the two teacher
 * modes lets the teacher preview, regenerate and publish a created assignment or look at one.
 * onCreate reads the Intent extras, binds the fixed views and calls initNetData, which opens a
 * loading dialog and sends at most one request chosen by jobPaperType. netHandler handles replies
 * by switching on msg.arg1: it replaces listQuestion, mPaperCardId and the result state, then
 * posts doSuccess, doUpdateSuccess or doError to handler. handler builds the answer card and the
 * pager, and MyOnPageChangeListener renders pages through updateQuestionView while currIndex,
 * oldIndex and per-question timing move together. Choice taps write into each question's
 * chooseState, composite 'c' and 'e' questions use a bottom dialog whose adapters are indexed by
 * child question, and handlePaper or onPause sends the collected answers.
 */
package com.zaltevel.accountant369.ui.teacher;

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
import android.view.MotionEvent;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserDb;
import com.zaltevel.accountant369.framework.accutils.Validate;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.view.customview.CustomLinearLayout;
import com.zaltevel.accountant369.framework.view.customview.CustomViewCreate;
import com.zaltevel.accountant369.framework.view.customview.JustifyTextView;
import com.zaltevel.accountant369.ui.adapter.AdapterJobCqC;
import com.zaltevel.accountant369.ui.adapter.AdapterJobCqE;
import com.zaltevel.accountant369.ui.common.TopbarMenu;
import com.zaltevel.accountant369.ui.manager.DataManager;
import com.zaltevel.accountant369.ui.menu.MenuPopupPaper;
import com.zaltevel.accountant369.ui.model.ClassPublishExerciseInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.ResultCreateJobInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;
import com.zaltevel.accountant369.ui.network.ApiJob;
import com.zaltevel.accountant369.ui.network.ApiNote;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;
import com.zaltevel.accountant369.ui.student.NoteBookDialog;
import com.zaltevel.accountant369.ui.student.exercise.AnswersCard;
import com.zaltevel.accountant369.ui.student.exercise.ExerLocalManager;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides applySkin from SkinableActivity; throughout the class a skinSelect or skin mode of 1
 * picks the night colours and any other value picks the day colours.
 */
public class TeacherBookExerciseActivity extends SkinableActivity {
	public static String TAG = "TeacherBookExerciseActivity";
	public static final int PAPERTYPE_EXAM = 1;  //考试
	public static final int PAPERTYPE_WRONG = 2; //错题
	public static final int PAPERTYPE_COLLECT = 3;//收藏
	public static final int PAPERTYPE_FREE = 4;  //自由
	public static final int PAPERTYPE_CHAPTER = 5;//分章
	public static final int PAPERTYPE_JOB = 6;    //作业
	public static final int PAPERTYPE_NOTE = 7;    //笔记
	public static final int PAPERTYPE_TEACHER = 8;    //老师创建预览
	public static final int PAPERTYPE_TEACHER_LOOK = 9;    //老师查看试卷
	/**
	 * Static, so one value is shared by all instances of this activity and outlives each of them.
	 * initParams overwrites it from the Intent and turns 0 into PAPERTYPE_EXAM; values 8 and 9 are
	 * also used though the note lists only 1 to 7.
	 */
	public static int jobPaperType = 0;//1考试,2错题,3收藏,4自由,5分章,6作业,7笔记
	private View line;
	private RelativeLayout ltExPage;
	private LinearLayout ltTitleContent;
	private TextView tvExChapter,tvExChapterIndex,tvExChapterAll,tvExType;
	private ImageButton btnJobSecondary;
	private LinearLayout ltJobSecondary;
	private Chronometer timer;
	private TextView tvTopbarTitle;
	
	/**
	 * Read from UserDb in initParams and passed with every request this class sends.
	 */
	private String sessionID = "";
	/**
	 * Built as "" plus the extra, so a missing extra becomes the four-letter text "null" rather
	 * than null; it is only passed on to AnswersCard.updateAnswerView.
	 */
	private String useFor;
	/**
	 * Refreshed by applySkin; initChoiceSetView, showAnalysisView and the child-question builders
	 * read it to choose colours.
	 */
	private int skinSelect;

	private ViewPager mPager;// 页卡内容
	/**
	 * Holds one inflated page per entry of listQuestion, in the same order, so a question index is
	 * also a page index.
	 */
	private List<View> listViews; // Tab页面列表
	private ViewPagerAdapter myPagerAdapter;
	/**
	 * Index of the page on screen; set first in onPageSelected, then used by almost every handler
	 * to reach listQuestion.
	 */
	private int currIndex = 0;
	/**
	 * Last page index stored by updateQuestionView; updateQuestion uses it to close the timer of
	 * the question being left.
	 */
	private int oldIndex = 0;

	/**
	 * Used as a paper or job id, and for the wrong, collect, free and chapter types also parsed as
	 * a number. A missing extra becomes "null", which fails Integer.parseInt, so those requests
	 * then send 0.
	 */
	private String JobId;
	private String JobName;	
	/**
	 * Card id used only by the exam-analysis request in initNetData.
	 */
	private String cardId;
	
	//for teacher job create
	private int mSubjectId;
	/**
	 * The teacher fields below are copied from the Intent and passed unchanged to ApiJob.create;
	 * mDifficult and mQuestionTypeMap are sent again by the regenerate button.
	 */
	private String mExerciseName;
	private long mPublishAnswerTime, mPublishTime, mEndTime;
	private double mDifficult = 0.1;
	private int mLimitTime = 0;
	private ArrayList<Integer> mSectionIds;
	private int mQuestionSum;
	private HashMap<String, Integer> mQuestionTypeMap;
	private ArrayList<ClassPublishExerciseInfo> mPublishList;
	
	
	/**
	 * When false, taps on choices change nothing, no timer runs, and the answer card opens as soon
	 * as the questions load.
	 */
	public boolean isWork = true;//考试或作业能否提交
	/**
	 * Selects analysis rendering: answers are coloured against the right answer and the
	 * explanation block is filled. doUpdateSuccess sets it to true after a result has loaded.
	 */
	public boolean isShowAnalysis = false;//是否为解析
	public boolean answerIsOpened = true;//答案是否公开(true公开,false不公开)
	
	/**
	 * These option views are bound again each time a page is rendered, so they point at the last
	 * page passed to updateQuestionView; onPageSelected renders the current page last so they end
	 * on it.
	 */
	private LinearLayout ltA,ltB,ltC,ltD;
	private Button btnA,btnB,btnC,btnD;
	private TextView tvA,tvB,tvC,tvD;
	private LinearLayout ltAnalysis;
	private LinearLayout ltCorrectItem;
	private JustifyTextView tvJobExTitle;
	private WebView wv;

	/**
	 * Stays false until InitViewPager has built the pages, so updateQuestion does no timing during
	 * the first render.
	 */
	private boolean isBegin = false;
	/**
	 * Index of the child question last touched on the current page, or -1 when none yet;
	 * onPageSelected resets it so timing never runs across pages.
	 */
	private int oldCqID = -1;
	private boolean isInitiative = false;

	/**
	 * HTML wrapper that updateQuestionView puts around the content of 'c' and 'e' questions before
	 * loading it into the WebView.
	 */
	private String webHeadStr = "<!doctype html> \n<html>\n<head>\n" + "<meta charset=\"utf-8\">\n</head>\n<body style=\"color:#555555\">";
	private String weblaststr = "</body>\n<html>";
	/**
	 * Current text size, always one of fontSizeSelect after resetFontSize; the analysis texts use
	 * one point less.
	 */
	private float fontSize = 17f;
	private float[] fontSizeSelect = {17f,23f,28f};
	public int wv_fixed_fontsize = 16;
	public int wv_fontsize = 13;
	public int fontsizeIndex = 0;
	/**
	 * Lets onPageScrollStateChanged tell the first idle state on the last page from a later one,
	 * so the answer card opens only on a second settle there.
	 */
	private boolean isFirst = true;
	
	ArrayList<HashMap<String, String>> listEx;
	
	Context mContext = null;
    AnswersCard mAnswersCard = null;
    
    /**
     * Page number sent with the chapter request; replaced by the reply's pageNum.
     */
    public int pagenumber = 0;//章练习总页数
    public int pagetotal = 0;//前端用户选择的需要做题的总量:
	
    public boolean notshowAnswer = false;//错引题,不显示答案

    /**
     * Whether correct answers and explanations may be shown; result replies set it by comparing
     * the job's serverTime with publishAnswerTime.
     */
    public boolean isShowExplain = true;

    /**
     * initParams must run before initView, since the top bar set-up switches on jobPaperType;
     * setData runs last because it starts the request whose reply builds the pages.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = TeacherBookExerciseActivity.this;
		setContentView(R.layout.activity_teacher_exercise);
		skinSelect = SkinManager.getInstance(this).getSavedMode();

		initParams();
		initView();
		setData();

	}

	/**
	 * Copies all Intent extras into fields; for the extras read through getIntExtra or
	 * getBooleanExtra, a missing one falls back to the default given with it.
	 */
	private void initParams() {
		sessionID = UserDb.getUserDb(this).getSessionId();

		Intent intent = getIntent();
		// A missing extra gives PAPERTYPE_EXAM; 0 appears only when the extra is present and holds
		// 0, and the check below handles that.
		jobPaperType = intent.getIntExtra(AppConfig.exerciseTypePrefKey, PAPERTYPE_EXAM);//默认1
		JobId = ""+intent.getStringExtra(AppConfig.jobIdKey);
		cardId = ""+intent.getStringExtra(AppConfig.cardIdKey);
		isWork = intent.getBooleanExtra(AppConfig.whetherWorkKey, true);
		JobName = ""+intent.getStringExtra(AppConfig.jobNameKey);
		isShowAnalysis = intent.getBooleanExtra(AppConfig.whetherAnswerKey, false);
		useFor = ""+intent.getStringExtra(AppConfig.useForKey);
		datetime = ""+intent.getStringExtra("DATETIME");
		// Subject and chapter ids used by the wrong, collect and note requests.
		collecterror_subjectId = intent.getIntExtra(AppConfig.subjectIdKey, 0);
		collecterror_chapterId = intent.getIntExtra(AppConfig.chapterIdKey, 0);
		mSectionId = intent.getIntExtra(AppConfig.sectionIdKey, 0);
		answerIsOpened = intent.getBooleanExtra(AppConfig.answerIsOpenedKey, false);
		
		//teacher 
		mSubjectId = intent.getIntExtra("subjectId", 0);
		mExerciseName = intent.getStringExtra("exerciseName");
		mPublishAnswerTime = intent.getLongExtra("publishAnswerTime", 0);
		mPublishTime = intent.getLongExtra("publishTime", 0);
		mEndTime = intent.getLongExtra("endTime", 0);
		mDifficult = intent.getDoubleExtra("difficult", 0.1);
		mLimitTime = intent.getIntExtra("limitTime", 0);
		// Unlike the extras above these have no default and stay null when absent; they are handed
		// to ApiJob.create as they are.
		mSectionIds = intent.getIntegerArrayListExtra("sectionIds");
		mQuestionSum = intent.getIntExtra("questionSum", 0);
		// Unchecked casts of serialized extras; a value of another type fails here with a
		// ClassCastException.
		mQuestionTypeMap = (HashMap<String, Integer>) intent.getSerializableExtra("questionTypeMap");
		mPublishList = (ArrayList<ClassPublishExerciseInfo>) intent.getSerializableExtra("publishList");
		
		if (jobPaperType == 0) {
			jobPaperType = PAPERTYPE_EXAM;
			LogUtil.verbose(TAG, "ERROR_jobPaperType NOT set");
		}

		// Created before any request is sent, so every netHandler branch that calls mAnswersCard
		// finds it non-null.
		mAnswersCard = new AnswersCard(this);
		
		// Opening straight into analysis makes Back show the answer card instead of leaving.
		if (isShowAnalysis) {
			backTypeFlag = 1;
		}
	}
	
	private void setData() {
		initNetData(jobPaperType);
	}
	
	/**
	 * Returns true while no result has been loaded, so the teacher preview and look modes, which
	 * never set mResultInfo, always show explanations; after a result is loaded it returns
	 * isShowExplain.
	 */
	public boolean isShowExp() {
		if (null == mResultInfo || null == mResultInfo.result) {
			return true;
		}
		
		return isShowExplain;
	}

	private void initView() {

		// The title is set before the switch; setTopbarTitleInfo may replace it later through
		// tvTopbarTitle.
		TopbarMenu.setTitle(this, "预览");	
		
		// Look mode (9) gets a back button and an answer-card button; every other type gets the
		// regenerate text button on the left and the publish text button on the right.
		switch (jobPaperType) {
		case PAPERTYPE_TEACHER_LOOK:
			TopbarMenu.setLeftBack(this);
			TopbarMenu.setRightImageButton(this, R.drawable.icon_answer_card, onClick);			
			break;
		default:
			TopbarMenu.setLeftTextView(this, R.string.update_questions, clickLeftListener, true);			
			TopbarMenu.setRightTextView(this, R.string._publish, clickRightListener);
			break;
		}
		
		
		// These views are used later by applySkin, InitViewPager and updateQuestionView, so the
		// bindings must happen before any reply is handled.
		line = findViewById(R.id.view_line);
		ltExPage = (RelativeLayout) findViewById(R.id.lt_ex_page_content);
		ltTitleContent = (LinearLayout) findViewById(R.id.lt_ex_title_content);
		tvExChapter = (TextView) findViewById(R.id.tv_exerice_title);
		tvExChapterIndex = (TextView) findViewById(R.id.tv_ex_position);
		tvExChapterAll = (TextView) findViewById(R.id.tv_ex_total);
		tvExType = (TextView) findViewById(R.id.tv_ex_type);
		btnJobSecondary = (ImageButton) findViewById(R.id.btn_ex_show_more);
		ltJobSecondary = (LinearLayout) findViewById(R.id.lt_ex_show_more);
		timer = (Chronometer) findViewById(R.id.chronometer);
		tvTopbarTitle = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * Sends the load request for the given paper type with netHandler as the reply target; replies
	 * are told apart by msg.arg1 in netHandler, and an unknown type sends nothing after the
	 * loading dialog opens.
	 */
	public void initNetData(int type) {
		LogUtil.verbose(TAG, "initNetData="+type+",isShowAnalysis="+isShowAnalysis);
		// The loading dialog opens before the request; handler closes it on doSuccess, doError,
		// noResult, BadOnline or doUpdateSuccess.
		handler.sendEmptyMessage(R.id.doGetting);
		int subjectId;//科目ID
		switch (type) {
		case PAPERTYPE_EXAM:
			// Analysis of an exam reads the stored result by cardId with the
			// RESP_ProxyJobResultGet code, so the JobResultGet branch in netHandler fills the
			// pages; otherwise the paper is loaded by JobId.
			if (isShowAnalysis) {
				ExerNetManager.getInstance(mContext).getExamResult(netHandler, ExerNetManager.RESP_ProxyJobResultGet, cardId, sessionID,1);
			}else{
				ExerNetManager.getInstance(mContext).loadNetProxyExamLoadByPaperId(netHandler, JobId, sessionID);
			}			
			break;
		case PAPERTYPE_WRONG:
			int sectionsw = 0;
			try {
				// A non-numeric JobId, including the text "null", is printed and leaves 0 as the
				// section id.
				sectionsw=Integer.parseInt(JobId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ExerNetManager.getInstance(mContext).loadNetProxyErrorQuestionPageGet(netHandler, collecterror_subjectId, collecterror_chapterId, sectionsw, sessionID);
			break;
		case PAPERTYPE_COLLECT:
			int sections = 0;
			try {
				sections=Integer.parseInt(JobId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ExerNetManager.getInstance(mContext).loadNetProxyCollectQuestionPageGet(netHandler, collecterror_subjectId,collecterror_chapterId,sections, sessionID);
			break;
		case PAPERTYPE_FREE:
			subjectId = 0;
			try {
				subjectId = Integer.parseInt(JobId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ExerNetManager.getInstance(mContext).loadNetProxyFreeExercisesLoad(netHandler, sessionID, subjectId);
			break;
		case PAPERTYPE_CHAPTER:
			int sectionid = 0;
			try {
				sectionid = Integer.parseInt(JobId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Sends the current pagenumber, which is 0 on the first load and later comes from the
			// reply's pageNum.
			ExerNetManager.getInstance(mContext).loadNetProxyChapterExercisesLoad(netHandler, sessionID, sectionid, pagenumber);
			break;
		case PAPERTYPE_JOB:
			if (isShowAnalysis) {
		    	ExerNetManager.getInstance(mContext).loadNetProxyJobResultGet(netHandler, JobId, sessionID, 1);
			} else {
				ExerNetManager.getInstance(mContext).loadNetProxyJobExamLoad(netHandler, JobId, sessionID);
			}						
			break;
		case PAPERTYPE_NOTE:
			// The note list is requested by subject, chapter and section with the fixed arguments
			// 1 and 50.
			ApiNote.getInstance().questionPageGet(mContext, netHandler, sessionID, collecterror_subjectId, collecterror_chapterId, mSectionId, 1, 50);
			break;
		case PAPERTYPE_TEACHER://老师 创建答案--预览 code 8
			Log.v(TAG, "teacher ................");
			// Teacher preview creates the assignment on the server; netHandler's 10009 branch
			// stores the returned jobIds in jobIdList, which the regenerate and publish buttons
			// then send.
			ApiJob.getInstance().create(mContext, netHandler, sessionID, mSubjectId, mExerciseName, "h", "u", mPublishAnswerTime, mPublishTime, mEndTime, mDifficult, mLimitTime, mSectionIds, mQuestionSum, mQuestionTypeMap, mPublishList);
			break;
		case PAPERTYPE_TEACHER_LOOK://老师 查看作业 code 9
			Log.v(TAG, "teacher ................");
			// Teacher look mode fetches an existing paper by JobId; netHandler's 10010 branch
			// reads only its question list.
			ApiJob.getInstance().getPaper(mContext, netHandler, sessionID, JobId);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the title and option texts to size and every analysis label on the current page to size
	 * minus one, e.g. 23 gives 22. It needs tvJobExTitle and tvA to tvD bound by
	 * updateQuestionView first, and callers run it inside try blocks.
	 */
	private void setFontSize(float size) {
		tvJobExTitle.setTextSize(size);
		tvA.setTextSize(size);
		tvB.setTextSize(size);
		tvC.setTextSize(size);
		tvD.setTextSize(size);

		View v = listViews.get(currIndex);
		TextView tvPer = (TextView) v.findViewById(R.id.tv_job_analysis_correct_percent);
		TextView tvCorrect = (TextView) v.findViewById(R.id.tv_job_analysis_correct);
		TextView tvYourAnswer = (TextView) v.findViewById(R.id.tv_your_answer);
		TextView tvExplain = (TextView) v.findViewById(R.id.tv_explain);
		TextView tvExamChapter = (TextView) v.findViewById(R.id.tv_exam_chapter);
		TextView tvMyNote = (TextView) v.findViewById(R.id.tv_my_note);
		TextView tvEditNote = (TextView) v.findViewById(R.id.tv_edit_note);
		TextView tvQuestionSource = (TextView) v.findViewById(R.id.tv_question_source);

		tvPer.setTextSize(size-1);
		tvCorrect.setTextSize(size-1);
		tvYourAnswer.setTextSize(size-1);
		tvExplain.setTextSize(size-1);
		tvExamChapter.setTextSize(size-1);
		tvMyNote.setTextSize(size-1);
		tvEditNote.setTextSize(size-1);
		tvQuestionSource.setTextSize(size-1);

		Log.v(TAG, "over,size,tvA="+tvJobExTitle.getTextSize());
	}

	/**
	 * Attached from handler's doSuccess, after the pager exists, so opening the child-question
	 * dialog always has a current question.
	 */
	private void setOnClickListener() {
		btnJobSecondary.setOnClickListener(this.onClick);
		ltJobSecondary.setOnClickListener(this.onClick);
	}
	
	/**
	 * Dismisses any open menu, then shows it with the current question's collectFlag; any
	 * exception is printed and the screen stays open.
	 */
	public void showPopwin(View v) {
		try {
			getSelectPopupWindow();
			pop.show(v, listQuestion.get(currIndex).collectFlag);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The flag is set locally before the request; the request uses code 2004, which netHandler has
	 * no branch for, so its reply only reaches the log line.
	 */
	private void collectAdd() {
		listQuestion.get(currIndex).collectFlag = 1;
		ExamloadPaperInfo.Question question = listQuestion.get(currIndex);
		ExerNetManager.getInstance(mContext).addCollQuestion(netHandler, 2004, sessionID, question.questionId);
	}
	
	/**
	 * Mirror of collectAdd: clears the flag first, then asks the server to remove the question
	 * with the same code 2004.
	 */
	private void collectDel() {
		listQuestion.get(currIndex).collectFlag = 0;
		ExamloadPaperInfo.Question question = listQuestion.get(currIndex);
		ExerNetManager.getInstance(mContext).deleteCollQuestion(netHandler, 2004, sessionID, question.questionId);
	}
	
	private MenuPopupPaper pop = null;

	/**
	 * Only dismisses the existing popup when there is one; the callers then use pop directly.
	 */
	private void getSelectPopupWindow() {
		if (pop != null) {
			pop.dismiss();
		}
	}
	
	/**
	 * Sends the ids of every question marked "y" in isAnswerRight, under code 2004; an empty list
	 * is still sent when nothing was answered right.
	 */
	public void deleteRightQuestions() {
		try {
			List<String> questionlist = new ArrayList<String>();//删除做对的题目
			for (int i=0;i<listQuestion.size();i++) {
				if ("y".equals(listQuestion.get(i).isAnswerRight)) {
					questionlist.add(listQuestion.get(i).questionId);
				}
			}		
			ExerNetManager.getInstance(mContext).deleteErrorQuestion(netHandler, 2004, sessionID, questionlist);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Index 0, 1 or 2 picks 17, 23 or 28. An out-of-range index throws on the array read after
	 * fontsizeIndex has already changed, so fontSize and the text keep the old size.
	 */
	private void resetFontSize(int index) {
		try {
			fontsizeIndex = index;
			fontSize = fontSizeSelect[index];
			setFontSize(fontSize);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Builds one page per question and attaches a new adapter; handler calls it on doSuccess and
	 * again on doUpdateSuccess, and each call replaces listViews and the adapter.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vp_ex_page);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		for (int i=0;i<listQuestion.size();i++) {
			listViews.add(mInflater.inflate(R.layout.page_exercises, null));
		}
		myPagerAdapter = new ViewPagerAdapter(listViews);
		mPager.setAdapter(myPagerAdapter);
		MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
		// The first page is rendered by calling the listener directly before it is attached;
		// isBegin is still false then, so updateQuestion records no time.
		pageChangeListener.onPageSelected(0);
		mPager.setOnPageChangeListener(pageChangeListener);
		isBegin = true;

		// Work mode starts the chronometer from the current elapsed time; view-only and analysis
		// modes hide and stop it and switch the top title.
		if (!isShowAnalysis) {
			if (isWork) {
				timer.setBase(SystemClock.elapsedRealtime());
				timer.setVisibility(View.VISIBLE);
				timer.start();
			} else {
				timer.setVisibility(View.GONE);
				timer.stop();										
				
				setTopbarTitleInfo();
			}
		} else {

		    if (timer!=null) {
		    	timer.setVisibility(View.GONE);
			    timer.stop();
		    }			
			
			setTopbarTitleInfo();
		}
        // Total count shown beside the position label that onPageSelected keeps up to date.
        tvExChapterAll.setText(""+listQuestion.size());
	}


	/**
	 * Closes timing for oldIndex and opens it for currIndex, so it must run after currIndex
	 * changes and before updateQuestionView copies currIndex into oldIndex. For s, m and j
	 * questions it also turns chooseState into answerSet. Example: moving from page 2 to page 3
	 * adds page 2's time and starts page 3; with both indexes equal the same question is closed
	 * and started again.
	 */
	private void updateQuestion() {
		if (isBegin && isWork && oldIndex < listQuestion.size()) {
			ExamloadPaperInfo.Question currentQuestion = listQuestion.get(oldIndex);
			listQuestion.get(oldIndex).endTime = DateUtil.getCurrentTime();
			// The time is added, not replaced, so leaving and coming back to a question sums the
			// visits.
			listQuestion.get(oldIndex).time += DateUtil.getDuration(listQuestion.get(oldIndex).startTime, listQuestion.get(oldIndex).endTime);
			LogUtil.verbose(TAG, "Index : " + oldIndex + " time : " + listQuestion.get(oldIndex).time);
			if ("s".equals(currentQuestion.questionType) || "m".equals(currentQuestion.questionType) || "j".equals(currentQuestion.questionType)) {
				String answerSet = ExerLocalManager.getChoiceAnswerSet(currentQuestion.chooseState);
				listQuestion.get(oldIndex).answerSet = answerSet;
			}
			listQuestion.get(currIndex).startTime = DateUtil.getCurrentTime();
		}
	}

	/**
	 * Binds the option views of page v and paints their selection backgrounds; the page position
	 * comes from listViews.indexOf(v).
	 */
	private void initChoiceSetView(View v) {
		ltA = (LinearLayout) v.findViewById(R.id.lt_choice_a);
		ltB = (LinearLayout) v.findViewById(R.id.lt_choice_b);
		ltC = (LinearLayout) v.findViewById(R.id.lt_choice_c);
		ltD = (LinearLayout) v.findViewById(R.id.lt_choice_d);
		btnA = (Button) v.findViewById(R.id.btn_choice_a);
		btnB = (Button) v.findViewById(R.id.btn_choice_b);
		btnC = (Button) v.findViewById(R.id.btn_choice_c);
		btnD = (Button) v.findViewById(R.id.btn_choice_d);
		tvA = (TextView) v.findViewById(R.id.tv_choice_a);
		tvB = (TextView) v.findViewById(R.id.tv_choice_b);
		tvC = (TextView) v.findViewById(R.id.tv_choice_c);
		tvD = (TextView) v.findViewById(R.id.tv_choice_d);
		// Skin colour and position are passed together so a page rendered ahead of time is
		// coloured from its own chooseState.
		setChoiceStyle(skinSelect, listViews.indexOf(v));
	}

	/**
	 * Paints the four option rows from chooseState[0] to chooseState[3] of the question at
	 * position, selected rows in the night or day highlight and the others transparent. The rows
	 * are whichever tvA to tvD and ltA to ltD were bound last.
	 */
	private void setChoiceStyle(int style, int position) {
		if (listQuestion != null && listQuestion.get(position) != null) {
			ExamloadPaperInfo.Question question = listQuestion.get(position);
			if (style == 1) {
				if (question.chooseState[0]) {
					ltA.setBackgroundResource(R.color.color_Night_View_selected);
				} else {
					ltA.setBackgroundResource(R.color.transparent);
				}

				if (question.chooseState[1]) {
					ltB.setBackgroundResource(R.color.color_Night_View_selected);
				} else {
					ltB.setBackgroundResource(R.color.transparent);
				}

				if (question.chooseState[2]) {
					ltC.setBackgroundResource(R.color.color_Night_View_selected);
				} else {
					ltC.setBackgroundResource(R.color.transparent);
				}

				if (question.chooseState[3]) {
					ltD.setBackgroundResource(R.color.color_Night_View_selected);
				} else {
					ltD.setBackgroundResource(R.color.transparent);
				}
			} else {
				if (question.chooseState[0]) {
					ltA.setBackgroundResource(R.color.blue_border);
				} else {
					ltA.setBackgroundResource(R.color.transparent);
				}

				if (question.chooseState[1]) {
					ltB.setBackgroundResource(R.color.blue_border);
				} else {
					ltB.setBackgroundResource(R.color.transparent);
				}

				if (question.chooseState[2]) {
					ltC.setBackgroundResource(R.color.blue_border);
				} else {
					ltC.setBackgroundResource(R.color.transparent);
				}

				if (question.chooseState[3]) {
					ltD.setBackgroundResource(R.color.blue_border);
				} else {
					ltD.setBackgroundResource(R.color.transparent);
				}
			}
		}
	}


	/**
	 * Paints the option markers and the explanation block for question mIndex. Single and judge
	 * questions use circle drawables and multi questions box drawables. In analysis mode it
	 * colours the chosen letters, then the right ones, then fills the labels; otherwise it
	 * restores earlier choices into the rows and chooseState.
	 */
	private void showAnalysisView(int mIndex) {
		ExamloadPaperInfo.Question currentQuestion = listQuestion.get(mIndex);
		String answerSet = currentQuestion.answerSet;
		int solid_green = R.drawable.bg_circle_green;
		int solid_rose = R.drawable.bg_circle_red;
		int solid_blue = R.drawable.bg_circle_green;
		if ("m".equals(currentQuestion.questionType)) {
			solid_green = R.drawable.bg_box_green;
			solid_rose = R.drawable.bg_box_red;
			solid_blue = R.drawable.bg_box_green;
			btnA.setBackgroundResource(R.drawable.bg_box_hollow_green);
			btnB.setBackgroundResource(R.drawable.bg_box_hollow_green);
			btnC.setBackgroundResource(R.drawable.bg_box_hollow_green);
			btnD.setBackgroundResource(R.drawable.bg_box_hollow_green);
		}

		View v = listViews.get(mIndex);
		ltAnalysis = (LinearLayout) v.findViewById(R.id.lt_job_analysis);
		if (isShowAnalysis) {
			if ("s".equals(currentQuestion.questionType) || "m".equals(currentQuestion.questionType)
					|| "j".equals(currentQuestion.questionType)) {
				// Exact string equality, so the chosen letters must match the right answer in the
				// same order; a null on either side counts as wrong.
				boolean isCorrect = isChoiceAnswerCorrect(currentQuestion.answerSet, currentQuestion.rightAnswer);
				if (answerSet != null) {
					boolean isshowexp = isShowExp();
					// Chosen letters turn green when the whole answer is right and red otherwise;
					// when explanations are hidden they are repainted with solid_blue.
					if (answerSet.contains("A")) {
						if (isCorrect) {
							btnA.setBackgroundResource(solid_green);
						} else {
							btnA.setBackgroundResource(solid_rose);
						}
						btnA.setTextColor(getResources().getColor(R.color.white));
						
						if (!isshowexp) {
							btnA.setBackgroundResource(solid_blue);
						}
					}
					if (answerSet.contains("B")) {
						if (isCorrect) {
							btnB.setBackgroundResource(solid_green);
						} else {
							btnB.setBackgroundResource(solid_rose);
						}
						btnB.setTextColor(getResources().getColor(R.color.white));
						
						if (!isshowexp) {
							btnB.setBackgroundResource(solid_blue);
						}
					}
					if (answerSet.contains("C")) {
						if (isCorrect) {
							btnC.setBackgroundResource(solid_green);
						} else {
							btnC.setBackgroundResource(solid_rose);
						}
						btnC.setTextColor(getResources().getColor(R.color.white));
						
						if (!isshowexp) {
							btnC.setBackgroundResource(solid_blue);
						}
					}
					if (answerSet.contains("D")) {
						if (isCorrect) {
							btnD.setBackgroundResource(solid_green);
						} else {
							btnD.setBackgroundResource(solid_rose);
						}
						btnD.setTextColor(getResources().getColor(R.color.white));
						
						if (!isshowexp) {
							btnD.setBackgroundResource(solid_blue);
						}
					}
				}
				// Reads the field directly rather than isShowExp, so the correct-answer colours
				// follow the flag even before a result is loaded.
				if (isShowExplain) {
					if ("s".equals(currentQuestion.questionType) || "m".equals(currentQuestion.questionType)
							|| "j".equals(currentQuestion.questionType)) {
						// Right letters are painted green after the chosen ones, so a right letter
						// that was also chosen ends green.
						if (currentQuestion.rightAnswer.contains("A")) {
							btnA.setBackgroundResource(solid_green);
							btnA.setTextColor(getResources().getColor(R.color.white));
						}
						if (currentQuestion.rightAnswer.contains("B")) {
							btnB.setBackgroundResource(solid_green);
							btnB.setTextColor(getResources().getColor(R.color.white));
						}
						if (currentQuestion.rightAnswer.contains("C")) {
							btnC.setBackgroundResource(solid_green);
							btnC.setTextColor(getResources().getColor(R.color.white));
						}
						if (currentQuestion.rightAnswer.contains("D")) {
							btnD.setBackgroundResource(solid_green);
							btnD.setTextColor(getResources().getColor(R.color.white));
						}
					}

					// 错题正确标记
					if ("m".equals(currentQuestion.questionType) && !isCorrect) {
						if (answerSet != null) {
							if (currentQuestion.rightAnswer.contains("A") && answerSet.contains("A")) {
								btnA.setBackgroundResource(R.drawable.bg_box_mixed);
								btnA.setTextColor(getResources().getColor(R.color.white));
							}
							if (currentQuestion.rightAnswer.contains("B") && answerSet.contains("B")) {
								btnB.setBackgroundResource(R.drawable.bg_box_mixed);
								btnB.setTextColor(getResources().getColor(R.color.white));
							}
							if (currentQuestion.rightAnswer.contains("C") && answerSet.contains("C")) {
								btnC.setBackgroundResource(R.drawable.bg_box_mixed);
								btnC.setTextColor(getResources().getColor(R.color.white));
							}
							if (currentQuestion.rightAnswer.contains("D") && answerSet.contains("D")) {
								btnD.setBackgroundResource(R.drawable.bg_box_mixed);
								btnD.setTextColor(getResources().getColor(R.color.white));
							}
						}
					}
				}

				// Labels are looked up on the page of mIndex, which can differ from the option
				// views bound for the current page.
				ltAnalysis.setVisibility(View.VISIBLE);
				ltCorrectItem = (LinearLayout) v.findViewById(R.id.lt_correct_item);
				TextView tvPer = (TextView) v.findViewById(R.id.tv_job_analysis_correct_percent);
				ImageView ivStar2 = (ImageView) v.findViewById(R.id.iv_star2);
				ImageView ivStar3 = (ImageView) v.findViewById(R.id.iv_star3);
				ImageView ivStar4 = (ImageView) v.findViewById(R.id.iv_star4);
				ImageView ivStar5 = (ImageView) v.findViewById(R.id.iv_star5);
				TextView tvCorrect = (TextView) v.findViewById(R.id.tv_job_analysis_correct);
				LinearLayout llYourAnswer = (LinearLayout) v.findViewById(R.id.ll_your_answer);
				TextView tvYourAnswer = (TextView) v.findViewById(R.id.tv_your_answer);
				TextView tvExplain = (TextView) v.findViewById(R.id.tv_explain);
				TextView tvExamChapter = (TextView) v.findViewById(R.id.tv_exam_chapter);
				LinearLayout llMyNote = (LinearLayout) v.findViewById(R.id.ll_my_note);
				TextView tvMyNote = (TextView) v.findViewById(R.id.tv_my_note);
				TextView tvEditNote = (TextView) v.findViewById(R.id.tv_edit_note);
				TextView tvQuestionSource = (TextView) v.findViewById(R.id.tv_question_source);

				// With no class accuracy the label becomes INVISIBLE, which keeps its space in the
				// layout.
				if (currentQuestion.rightPercent != null) {
					tvPer.setText(getResources().getString(R.string.tv_paper_question_percent) + ": "
							+ currentQuestion.rightPercent + "%");
				} else {
					tvPer.setVisibility(View.INVISIBLE);
				}

				// set difficulty-star
				switch (currentQuestion.difficultyType) {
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

				// 判断题
				if ("j".equals(currentQuestion.questionType)) {
					if ("A".equalsIgnoreCase(currentQuestion.rightAnswer)) {
						tvCorrect.setText(getResources().getString(R.string.tv_job_analysis_correct) + "对");
					} else {
						tvCorrect.setText(getResources().getString(R.string.tv_job_analysis_correct) + "错");
					}
					if (!AspireUtils.isEmpty(answerSet)) {
						if (answerSet.contains("A")) {
							tvYourAnswer.setText(getResources().getString(R.string.tv_paper_your_answer)
									+ ": " + getResources().getString(R.string.right));
						} else if (answerSet.contains("B")) {
							tvYourAnswer.setText(getResources().getString(R.string.tv_paper_your_answer)
									+ ": " + getResources().getString(R.string.wrong));
						} else {
							tvYourAnswer.setText(getResources().getString(R.string.tv_paper_your_answer) + ": ");
						}
					}
				} else {
					tvCorrect.setText(getResources().getString(R.string.tv_job_analysis_correct)
							+ currentQuestion.rightAnswer);
					if (AspireUtils.isEmpty(answerSet)) {
						tvYourAnswer.setText(getResources().getString(R.string.tv_paper_your_answer) + ": ");
					} else {
						tvYourAnswer.setText(getResources().getString(R.string.tv_paper_your_answer) + ": "
								+ answerSet);
					}
				}
				// The single & evaluates both sides, but the outcome is the same as with &&.
				if (!AspireUtils.isEmpty(currentQuestion.analysis) & isShowExp()) {
					tvExplain.setText(getResources().getString(R.string.tv_job_analysis_solution)
							+ currentQuestion.analysis);
				} else {
					tvExplain.setText(getResources().getString(R.string.tv_job_analysis_solution));
				}
				// The chapter name is looked up through DataManager only for positive chapter ids,
				// and shown only when it is found and not empty.
				if (currentQuestion.chapterId > 0) {
					ExamChaptersInfo.Chapters chapterInfo = DataManager.getInstance(this).findChapter(
							currentQuestion.chapterId);
					Log.v(TAG, TAG + " chapterName: " + (chapterInfo != null ? chapterInfo.chapterName : null));
					if (chapterInfo != null && (!AspireUtils.isEmpty(chapterInfo.chapterName))) {
						tvExamChapter.setText(getResources().getString(R.string.exam_chapter) + ": "
								+ chapterInfo.chapterName);
					}
				}				
				if (!AspireUtils.isEmpty(currentQuestion.noteContent)) {
					tvMyNote.setText(getResources().getString(R.string.my_note) + ": "
							+ currentQuestion.noteContent);
				}
				if (!AspireUtils.isEmpty(currentQuestion.source)) {
					tvQuestionSource.setText(getResources().getString(R.string.question_source) + ": "
							+ currentQuestion.source);
				}

				// With explanations hidden the whole analysis block is removed, even after its
				// labels were filled above.
				if (!isShowExp()) {
					ltAnalysis.setVisibility(View.GONE);
				}

				tvEditNote.setOnClickListener(this.onClick);
				
				// 隐藏我的答案与笔记
				llYourAnswer.setVisibility(View.GONE);
				llMyNote.setVisibility(View.GONE);
			}
		} else {
			// Outside analysis, earlier answers from answerSet are drawn back and copied into
			// chooseState so a page rebuilt later keeps the selection; bits are only set, never
			// cleared.
			ltAnalysis.setVisibility(View.GONE);
			if (("s".equals(currentQuestion.questionType) || "m".equals(currentQuestion.questionType) || "j"
					.equals(currentQuestion.questionType)) && (answerSet != null)) {
				if (answerSet.contains("A")) {
					btnA.setBackgroundResource(solid_blue);
					btnA.setTextColor(getResources().getColor(R.color.white));
					if (skinSelect == 1) {
						ltA.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						ltA.setBackgroundResource(R.color.blue_border);
					}
					listQuestion.get(mIndex).chooseState[0] = true;
				}
				if (answerSet.contains("B")) {
					btnB.setBackgroundResource(solid_blue);
					btnB.setTextColor(getResources().getColor(R.color.white));
					if (skinSelect == 1) {
						ltB.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						ltB.setBackgroundResource(R.color.blue_border);
					}
					listQuestion.get(mIndex).chooseState[1] = true;
				}
				if (answerSet.contains("C")) {
					btnC.setBackgroundResource(solid_blue);
					btnC.setTextColor(getResources().getColor(R.color.white));
					if (skinSelect == 1) {
						ltC.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						ltC.setBackgroundResource(R.color.blue_border);
					}
					listQuestion.get(mIndex).chooseState[2] = true;
				}
				if (answerSet.contains("D")) {
					btnD.setBackgroundResource(solid_blue);
					btnD.setTextColor(getResources().getColor(R.color.white));
					if (skinSelect == 1) {
						ltD.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						ltD.setBackgroundResource(R.color.blue_border);
					}
					listQuestion.get(mIndex).chooseState[3] = true;
				}
			}
		}
	}

	/**
	 * Only an exact match counts, so "AC" against "CA" returns false.
	 */
	private boolean isChoiceAnswerCorrect(String answerSet, String rightAnswer) {
		if (answerSet == null || rightAnswer == null) {
			return false;
		}
		return answerSet.equals(rightAnswer) ? true : false;
	}

	/**
	 * Recolours the fixed frame for the saved skin and repaints the option rows with currIndex as
	 * the position.
	 */
	@Override
	protected void applySkin() {
		TopbarMenu.toggleSkin(this);
		int skinType = SkinManager.getInstance(this).getSavedMode();
        skinSelect = skinType;
		if (skinType == 1) {
			ltTitleContent.setBackgroundResource(R.color.bg_color_main_skin_night);
			ltExPage.setBackgroundResource(R.color.bg_color_list_item_night);
			line.setBackgroundResource(R.color.line_main_night);
			btnJobSecondary.setImageResource(R.drawable.ic_show_more2);
		} else {
			ltTitleContent.setBackgroundResource(R.color.white);
			ltExPage.setBackgroundResource(R.color.bg_color_main_skin_day);
			line.setBackgroundResource(R.color.line_main);
			btnJobSecondary.setImageResource(R.drawable.ic_show_more);
		}
		setChoiceStyle(skinType, currIndex);
	}

	/**
	 * Renders page mIndex: title, option views, analysis colours and WebView, then the part that
	 * depends on the question type, then the font size. Any exception, such as fewer than four
	 * options for a single question, is printed, and the remaining steps including the oldIndex
	 * update are skipped.
	 */
	private void updateQuestionView(int mIndex) {
		try {
			View v = listViews.get(mIndex);
			tvJobExTitle = (JustifyTextView) v.findViewById(R.id.tv_ex_title);
			tvJobExTitle.setText(listQuestion.get(mIndex).content);
			initChoiceSetView(v);
			showAnalysisView(mIndex);
			initWebView(v);

			// Type codes are trimmed here and in getTitleType, but compared untrimmed in
			// initJobSecondaryView and onClickJob.
			if ("s".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
				tvExType.setText(getString(R.string.job_type_s));				
				btnJobSecondary.setVisibility(View.GONE);
				ltJobSecondary.setVisibility(View.GONE);
				setChooseOption(listQuestion.get(mIndex).optionSet);
				btnA.setOnClickListener(singleChoice);
				btnB.setOnClickListener(singleChoice);
				btnC.setOnClickListener(singleChoice);
				btnD.setOnClickListener(singleChoice);
				ltA.setOnClickListener(singleChoice);
				ltB.setOnClickListener(singleChoice);
				ltC.setOnClickListener(singleChoice);
				ltD.setOnClickListener(singleChoice);
			} else if ("m".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
				tvExType.setText(getString(R.string.job_type_m));
				btnJobSecondary.setVisibility(View.GONE);
				ltJobSecondary.setVisibility(View.GONE);
				setChooseOption(listQuestion.get(mIndex).optionSet);
				btnA.setOnClickListener(multiChoice);
				btnB.setOnClickListener(multiChoice);
				btnC.setOnClickListener(multiChoice);
				btnD.setOnClickListener(multiChoice);
				ltA.setOnClickListener(multiChoice);
				ltB.setOnClickListener(multiChoice);
				ltC.setOnClickListener(multiChoice);
				ltD.setOnClickListener(multiChoice);
			} else if ("j".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
				tvExType.setText(getString(R.string.job_type_j));
				btnJobSecondary.setVisibility(View.GONE);
				ltJobSecondary.setVisibility(View.GONE);
				// Judge questions use only A and B, labelled √ and ×, and hide C and D.
				setTFOption(listQuestion.get(mIndex).optionSet);
				btnA.setText("√");
				btnB.setText("×");
				btnA.setOnClickListener(singleChoice);
				btnB.setOnClickListener(singleChoice);
				ltA.setOnClickListener(singleChoice);
				ltB.setOnClickListener(singleChoice);
				btnC.setVisibility(View.GONE);
				btnD.setVisibility(View.GONE);
				tvC.setVisibility(View.GONE);
				tvD.setVisibility(View.GONE);
			} else if ("c".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
				// A new child-question dialog is built every time a 'c' or 'e' page is rendered;
				// initJobSecondaryView fills it from currIndex, not mIndex.
				initJobSecondaryDialog();
				wv.setVisibility(View.VISIBLE);
				LogUtil.verbose(TAG, "XXXXCC=" + wv_fixed_fontsize + ","+ wv_fontsize + ",scale="+fontsizeIndex);
				// Both WebView font sizes follow fontSize truncated to int, e.g. 17.0 becomes 17.
				wv.getSettings().setDefaultFixedFontSize((int)fontSize);
				wv.getSettings().setDefaultFontSize((int)fontSize);
				wv.loadDataWithBaseURL(null, webHeadStr
						+ listQuestion.get(mIndex).content
						+ weblaststr, "text/html", "UTF-8", null);

				tvJobExTitle.setVisibility(View.GONE);
				tvExType.setText(getString(R.string.job_type_c));				
				btnJobSecondary.setVisibility(View.VISIBLE);
				ltJobSecondary.setVisibility(View.VISIBLE);
				btnA.setVisibility(View.GONE);
				btnB.setVisibility(View.GONE);
				btnC.setVisibility(View.GONE);
				btnD.setVisibility(View.GONE);
				tvA.setVisibility(View.GONE);
				tvB.setVisibility(View.GONE);
				tvC.setVisibility(View.GONE);
				tvD.setVisibility(View.GONE);

				// Looked up on the activity's whole view tree rather than on page v.
				TextView textView_subtitle = (TextView) findViewById(R.id.page_textView_subtitle);
				TextView textView_subcount1 = (TextView) findViewById(R.id.page_textView_subcount1);
				TextView textView_subcount2 = (TextView) findViewById(R.id.page_textView_subcount2);
				textView_subtitle.setText("" + JobName);
				textView_subcount1.setText("" + (currIndex + 1));
				textView_subcount2.setText("/" + listQuestion.size() + "  "
						+ getTitleType(currIndex));
				LinearLayout page_ll_subtitle = (LinearLayout) findViewById(R.id.page_ll_subtitle);
				if (skinSelect == 1) {
					page_ll_subtitle.setBackgroundColor(0xff272727);
				} else {
					page_ll_subtitle.setBackgroundColor(0xffffffff);
				}
			} else if ("e".equals(listQuestion.get(mIndex).questionType
					.toString().trim())) {
				LogUtil.verbose(TAG, "XXXXCC=" + wv_fixed_fontsize + ","+ wv_fontsize + ",scale="+fontsizeIndex);
				wv.getSettings().setDefaultFixedFontSize((int)fontSize);
				wv.getSettings().setDefaultFontSize((int)fontSize);
				wv.setVisibility(View.VISIBLE);
				wv.loadDataWithBaseURL(null, webHeadStr
						+ listQuestion.get(mIndex).content
						+ weblaststr, "text/html", "UTF-8", null);
				tvJobExTitle.setVisibility(View.GONE);
				initJobSecondaryDialog();
				tvExType.setText(getString(R.string.job_type_e));
				btnJobSecondary.setVisibility(View.VISIBLE);
				ltJobSecondary.setVisibility(View.VISIBLE);
				btnA.setVisibility(View.GONE);
				btnB.setVisibility(View.GONE);
				btnC.setVisibility(View.GONE);
				btnD.setVisibility(View.GONE);
				tvA.setVisibility(View.GONE);
				tvB.setVisibility(View.GONE);
				tvC.setVisibility(View.GONE);
				tvD.setVisibility(View.GONE);
				TextView textView_subtitle = (TextView) findViewById(R.id.page_textView_subtitle);
				TextView textView_subcount1 = (TextView) findViewById(R.id.page_textView_subcount1);
				TextView textView_subcount2 = (TextView) findViewById(R.id.page_textView_subcount2);
				textView_subtitle.setText("" + JobName);
				textView_subcount1.setText("" + (currIndex + 1));
				textView_subcount2.setText("/" + listQuestion.size() + "  "
						+ getTitleType(currIndex));
				LinearLayout page_ll_subtitle = (LinearLayout) findViewById(R.id.page_ll_subtitle);
				if (skinSelect == 1) {
					page_ll_subtitle.setBackgroundColor(0xff272727);
				} else {
					page_ll_subtitle.setBackgroundColor(0xffffffff);
				}
			} else if ("f".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
				tvExType.setText(getString(R.string.job_type_f));
				btnJobSecondary.setVisibility(View.GONE);
				ltJobSecondary.setVisibility(View.GONE);
				btnA.setVisibility(View.GONE);
				btnB.setVisibility(View.GONE);
				btnC.setVisibility(View.GONE);
				btnD.setVisibility(View.GONE);
				tvA.setVisibility(View.GONE);
				tvB.setVisibility(View.GONE);
				tvC.setVisibility(View.GONE);
				tvD.setVisibility(View.GONE);
			} else if ("r".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
				tvExType.setText(getString(R.string.job_type_r));
				btnJobSecondary.setVisibility(View.GONE);
				ltJobSecondary.setVisibility(View.GONE);
				btnA.setVisibility(View.GONE);
				btnB.setVisibility(View.GONE);
				btnC.setVisibility(View.GONE);
				btnD.setVisibility(View.GONE);
				tvA.setVisibility(View.GONE);
				tvB.setVisibility(View.GONE);
				tvC.setVisibility(View.GONE);
				tvD.setVisibility(View.GONE);
			}
			// Applied last so a rebuilt page takes the size picked in the menu.
			setFontSize(fontSize);
			// Stores currIndex even when a neighbour page was rendered, so pre-rendering the next
			// page leaves oldIndex on the page on screen.
			oldIndex = currIndex;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Binds the page's WebView and makes its background fully transparent so the skin colour shows
	 * through.
	 */
	private void initWebView(View v) {
		wv = (WebView) v.findViewById(R.id.ex_webView);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		wv.setBackgroundColor(0);
		wv.getBackground().setAlpha(0);
	}

	// 设置A,B,C,D选项内容
	private void setChooseOption(List<ExamloadPaperInfo.OptionSet> opts) {
		tvA.setText(opts.get(0).content);
		tvB.setText(opts.get(1).content);
		tvC.setText(opts.get(2).content);
		tvD.setText(opts.get(3).content);
		tvA.setTag(R.id.isAnswer, opts.get(0).isAnswer);
		tvB.setTag(R.id.isAnswer, opts.get(1).isAnswer);
		tvC.setTag(R.id.isAnswer, opts.get(2).isAnswer);
		tvD.setTag(R.id.isAnswer, opts.get(3).isAnswer);
	}

	// 设置判断题选项内容
	private void setTFOption(List<ExamloadPaperInfo.OptionSet> opts) {
		tvA.setText(opts.get(0).content);
		tvB.setText(opts.get(1).content);
		tvA.setTag(R.id.isAnswer, opts.get(0).isAnswer);
		tvB.setTag(R.id.isAnswer, opts.get(1).isAnswer);
	}
	
    /**
     * Submits or scores the current answers by type. Exam and job papers go to the server with
     * code 2003, whose success branch fetches the result. Wrong, collect, free and chapter papers
     * are scored locally through buildExamResultInfo, and free papers are also saved with code
     * 2009.
     */
    public void handlePaper(boolean isShowWait) {
 		switch (jobPaperType) {
 		case PAPERTYPE_EXAM:
 		case PAPERTYPE_JOB:
 			// The loading message is posted first so the dialog is open while the submission runs.
 			if (isShowWait) {
   			   Message msg = new Message();
   			   msg.what = R.id.doGetting;
   			   handler.sendMessage(msg);
		    }
 			
 			if (jobPaperType == PAPERTYPE_CHAPTER) {
 				ExerNetManager.getInstance(mContext).submitExam(netHandler, 2003, sessionID, mPaperCardId, listQuestion, 0);
 			} else {
 				ExerNetManager.getInstance(mContext).submitExam(netHandler, 2003, sessionID, mPaperCardId, listQuestion, 1);
 			}
 			break;
 		case PAPERTYPE_WRONG:
 		case PAPERTYPE_COLLECT:
 		case PAPERTYPE_FREE:
 		case PAPERTYPE_CHAPTER:
 			// After local scoring, Back opens the answer card instead of leaving.
 			backTypeFlag = 1;
 			buildExamResultInfo();
 			// Correctly answered questions are removed from the wrong-question list only when
 			// AppConfig.dValue is "d".
 			if (jobPaperType == PAPERTYPE_WRONG && AppConfig.dValue!=null && AppConfig.dValue.equals("d")) {
 				deleteRightQuestions();
 			}
 			if (jobPaperType == PAPERTYPE_FREE) {
 				ExerNetManager.getInstance(mContext).submitExam(netHandler, 2009, sessionID, mPaperCardId, listQuestion, 0);
 			}
 			break;
 		}
 	}
 	
 	/**
 	 * Builds a result from the local answers and posts it to netHandler as a successful 2005
 	 * reply, so the screen switches to analysis as it does after a server result. Right answers
 	 * are counted after ExerLocalManager.rebuildInfos has run; e.g. 10 questions with 7 marked "y"
 	 * give rightCount 7 and errorCount 3.
 	 */
 	public void buildExamResultInfo() {
 		ExamResultInfo einfo = new ExamResultInfo();
 		einfo.result = new ExamResultInfo.Result();
 		einfo.result.questions = listQuestion;
 		einfo.result.cardId = mPaperCardId;
 		einfo.result.submitTime = DialogUtils.getCurrentTime();
 		ExerLocalManager.rebuildInfos(listQuestion);
 		einfo.result.questionCount = listQuestion.size();
 		int rightcount = 0;
 		for (int i=0;i<listQuestion.size();i++) {
 			if ("y".equals(listQuestion.get(i).isAnswerRight)) {
 				rightcount++;
 			}
 		}
		einfo.result.rightCount = rightcount;
		einfo.result.errorCount = einfo.result.questionCount - rightcount;
		Message msg = new Message();
		msg.what = R.id.doSuccess;
		msg.arg1 = 2005;
		msg.obj = einfo;
		netHandler.sendMessage(msg);
 	}
	
	/**
	 * Inflates a new child-question view and dialog on each call, with the display's width and
	 * full height, and fills it from the current question.
	 */
	private void initJobSecondaryDialog() {
		View viewJob = this.getLayoutInflater().inflate(R.layout.page_answers_secondaryxml, null);
		dialogJob = new Dialog(this, R.style.Theme_dialog);
		dialogJob.setContentView(viewJob, new ViewGroup.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		initJobSecondaryView(viewJob);
	}

	/**
	 * Shows dialogJob anchored to the bottom and sized to the display minus the status bar and 60
	 * px. Example: a display 1920 px high with the visible frame starting at 72 gives 1788. It
	 * uses the dialog built by the last render of a 'c' or 'e' page.
	 */
	private void showJobSecondaryDialog() {
		Window window = dialogJob.getWindow();
		dialogJob.show();
		window.setWindowAnimations(R.style.main_menu_animstyle); 
		Rect frame = new Rect();
		    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		    int statusBarHeight = frame.top;  
		    WindowManager windowManager = getWindowManager();
	        Display display = windowManager.getDefaultDisplay();
	        WindowManager.LayoutParams lp = dialogJob.getWindow().getAttributes();      
	        lp.width = display.getWidth(); //设置宽度
	        lp.height = display.getHeight()-statusBarHeight-60; //设置高度
		dialogJob.getWindow().setAttributes(lp);
		dialogJob.getWindow().setGravity(Gravity.BOTTOM);
		dialogJob.setCanceledOnTouchOutside(true);
	}

	/**
	 * The child-question lists are rebuilt for each dialog, and their indexes match child-question
	 * indexes. arrayCount has one slot per child question.
	 */
	private void initJobSecondaryView(View v) {
		TextView textView_subtitle = (TextView) v.findViewById(R.id.textView_subtitle);
		TextView textView_subcount1 = (TextView) v.findViewById(R.id.textView_subcount1);
		TextView textView_subcount2 = (TextView) v.findViewById(R.id.textView_subcount2);
		textView_subtitle.setText("" + JobName);
		textView_subcount1.setText("" + (currIndex + 1));
		textView_subcount2.setText("/" + listQuestion.size() + "  " + getTitleType(currIndex));
		ImageButton btnClose = (ImageButton) v.findViewById(R.id.btn_ex_show_more);
		LinearLayout lll_ex_show_more = (LinearLayout) v.findViewById(R.id.lll_ex_show_more);
		View textView_titleline = (View) v.findViewById(R.id.textView_titleline);
		lll_ex_show_more.setOnClickListener(this.onClickJob);
		btnClose.setOnClickListener(this.onClickJob);
		RelativeLayout lt_answer_secondary = (RelativeLayout) v.findViewById(R.id.lt_answer_secondary);
		if (skinSelect == 1) {
			lt_answer_secondary.setBackgroundResource(R.color.color_Night_black);
			lll_ex_show_more.setBackgroundColor(0xff272727);
			textView_titleline.setBackgroundColor(0xff333333);
			btnClose.setImageResource(R.drawable.ic_show_more2);
		} else {
			lt_answer_secondary.setBackgroundResource(R.color.background_job);
			lll_ex_show_more.setBackgroundColor(0xffffffff);
			textView_titleline.setBackgroundColor(0xffd7d7d9);
			btnClose.setImageResource(R.drawable.ic_show_more);
		}
		// Reset on each build so list positions start at 0 again.
		listCusLayout = new ArrayList<CustomLinearLayout>();
		listAdapter = new ArrayList<BaseAdapter>();
		listCount = new ArrayList<Integer>();
		List<ExamloadPaperInfo.ChildQuestions> cqList = listQuestion.get(currIndex).childQuestions;
		// A question without child questions gets an empty array, which neither builder writes to.
		arrayCount = new int[cqList == null ? 0 : cqList.size()];

		// Only 'c' uses the calculation builder; every other type, 'e' included, uses
		// addChildQuestionE.
		if ("c".equals(listQuestion.get(currIndex).questionType)) {
			addChildQuestionC(v);
		} else {
			addChildQuestionE(v);
		}
	}

	/**
	 * Maps a type code to its label; unknown codes give the default "题目".
	 */
	public String getTitleType(int mIndex) {
		String info = "题目";
		if ("s".equals(listQuestion.get(mIndex).questionType.toString()
				.trim())) {
			info = getString(R.string.job_type_s);
		} else if ("m".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
			info = getString(R.string.job_type_m);
		} else if ("j".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
			info = getString(R.string.job_type_j);
		} else if ("c".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
			info = getString(R.string.job_type_c);
		} else if ("e".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
			info = getString(R.string.job_type_e);
		} else if ("f".equals(listQuestion.get(mIndex).questionType.toString().trim())) {
			info = getString(R.string.job_type_f);
		} else if ("r".equals(listQuestion.get(mIndex).questionType
				.toString().trim())) {
			info = getString(R.string.job_type_r);
		}
		return info;
	}

	// 添加计算题的二级布局
	private void addChildQuestionC(final View v) {
		// The child list is read with no null check, so a 'c' question without children throws
		// here and the exception ends updateQuestionView's try block.
		LinearLayout ltAnswerContent = (LinearLayout) v.findViewById(R.id.lt_anwser_secondary_content);
		List<ExamloadPaperInfo.ChildQuestions> childQuestions = listQuestion.get(currIndex).childQuestions;

		for (int i = 0; i < childQuestions.size(); i++) {
			boolean isFill = false;

			List<Map<String, String>> listAnswerSet = new ArrayList<Map<String, String>>();
			// 'r' children are split into record rows and shown as a record editor (isFill false);
			// the others are split as fill answers.
			if (childQuestions.get(i).questionType.equals("r")) {
				isFill = false;
				listAnswerSet = ExerLocalManager.convertAccRecord(childQuestions.get(i).answerSet);
			} else {
				isFill = true;
				listAnswerSet = ExerLocalManager.convertAccFill(childQuestions.get(i).answerSet);
			}

			// 添加题目题干
			TextView tv = new TextView(this);
			tv.setText("  (" + (i + 1) + ")" + childQuestions.get(i).content);
			tv.setTextColor(getResources().getColor(R.color.midle_text));
			tv.setTextSize(17);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ltAnswerContent.addView(tv);

			// Analysis mode adds read-only answer text in place of an editor, so listAdapter and
			// listCusLayout stay empty then.
			if (isShowAnalysis) {
				addAnalysisC(childQuestions.get(i), ltAnswerContent);
			} else {
				CustomLinearLayout listview = new CustomLinearLayout(this);
				listview.setOrientation(LinearLayout.VERTICAL);
				listCount.add(i);
				// listCount and arrayCount hold the child index at its own position, e.g. 0, 1, 2
				// for three children.
				arrayCount[i] = i;
				// The adapter learns its child index, so views it makes can carry that index for
				// onClickJob and onTouchJob.
				AdapterJobCqC adapterJobScondary = new AdapterJobCqC(this,
						listAnswerSet, i, onClickJob, onTouchJob, isFill,
						ExerLocalManager.isCanWork(isWork, isShowAnalysis));
				listAdapter.add(adapterJobScondary);
				listCusLayout.add(listview);
				listCusLayout.get(i).setCustomAdapter(listAdapter.get(i));
				ltAnswerContent.addView(listview);
			}
		}
		// The whole-question explanation comes after all child questions and only when
		// explanations may be shown.
		if (isShowAnalysis && isShowExp()) {
			addAnalysisCExplain(listQuestion.get(currIndex), childQuestions, ltAnswerContent);
		}
	}
	
	/**
	 * 添加整题的答题解析
	 */
	public void addAnalysisCExplain(final ExamloadPaperInfo.Question question, List<ExamloadPaperInfo.ChildQuestions> childQuestions, LinearLayout parentView) {
		// The header is always added; a whole-question analysis, when present, replaces the
		// per-child list.
		parentView.addView(CustomViewCreate.createText(this, "    答题解析 : \n", R.color.midle_text));
		parentView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(question.analysis)) {
			parentView.addView(CustomViewCreate.createPaddedText(this, "" + question.analysis, R.color.midle_text));
		} else {
			// Per-child analyses keep their child number, so children without one leave gaps, e.g.
			// an empty second one shows (1) and (3).
			for (int i = 0; i < childQuestions.size(); i++) {
				ExamloadPaperInfo.ChildQuestions cq = childQuestions.get(i);
				if (cq.analysis == null || "".equals(cq.analysis.trim())) {
					parentView.setVisibility(View.VISIBLE);
				} else {
					parentView.setVisibility(View.VISIBLE);
					parentView.addView(CustomViewCreate.createText(this, "        (" + (i+1) + ")" + cq.analysis, R.color.midle_text));
				}
			}
		}
	}

	private void addAnalysisC(final ExamloadPaperInfo.ChildQuestions cq,
			LinearLayout parentView) {
		// With explanations allowed: a √ or × from isAnswerRight, the given answer, the right
		// answer and class accuracy; otherwise only the given answer.
		if (isShowExp()) {
			LogUtil.verbose(TAG, "isRight:  " + cq.isAnswerRight);
			if("y".equals(cq.isAnswerRight)){
				parentView.addView(CustomViewCreate.createText(this, "【我的答案】  √",
						R.color.blueSelect));
			} else {
				parentView.addView(CustomViewCreate.createText(this, "【我的答案】  ×", R.color.red));
			}
			// The placeholder is written into the model, so later renders and anything else
			// reading answerSet see it.
			if (cq.answerSet == null) {
				cq.answerSet = "该题没做";
			}
			// 过滤掉借，，选择科目 的提示信息
			String info = cq.answerSet.replace("借,选择科目,;借,选择科目,", "").trim();
			if (TextUtils.isEmpty(info)) {
				cq.answerSet = "该题没做";
			}
			parentView.addView(CustomViewCreate.createText(this, "    " + cq.answerSet, R.color.midle_text));

			parentView.addView(CustomViewCreate.createText(this, "\n【正确答案】", R.color.midle_text));
			// The first entry of optionSet2 is preferred; rightAnswer is used only when optionSet2
			// is missing or empty.
			if (cq.optionSet2 != null && cq.optionSet2.length > 0) {
				parentView.addView(CustomViewCreate.createText(this, "    " + cq.optionSet2[0], R.color.midle_text));
			} else if(!TextUtils.isEmpty(cq.rightAnswer)) {
				parentView.addView(CustomViewCreate.createText(this, "    " + cq.rightAnswer, R.color.midle_text));
			}			

			// The accuracy row is framed by two lines and tinted for the night or day skin.
			if (cq.rightPercent != null) {
				parentView.addView(CustomViewCreate.createLine(this, true));
				if (skinSelect == 1) {
					parentView.addView(CustomViewCreate.createTextFull(this,
							"    全班正确率 : " + cq.rightPercent+ "%", R.color.midle_text,
							0xff2b2b2b));
				} else {
					parentView.addView(CustomViewCreate.createTextFull(this,
							"    全班正确率 : " + cq.rightPercent+ "%", R.color.midle_text,
							0xfff0f0f2));				
				}
				parentView.addView(CustomViewCreate.createLine(this, false));
			}
		} else {
			LogUtil.verbose(TAG, "isRight2:  " + cq.isAnswerRight);
			parentView.addView(CustomViewCreate.createText(this, "【我的答案】", R.color.midle_text));
			if (cq.answerSet == null) {
				cq.answerSet = "该题没做";
			}
			String info = cq.answerSet.replace("借,选择科目,;借,选择科目,", "").trim();
			if (TextUtils.isEmpty(info)) {
				cq.answerSet = "该题没做";
			}
			parentView.addView(CustomViewCreate.createText(this, "    " + cq.answerSet, R.color.midle_text));
		}
	}

	/**
	 * Builds the editor for each child question of a non-'c' question; a null child list becomes
	 * empty so nothing is added.
	 */
	private void addChildQuestionE(final View v) {
		LinearLayout ltAnswerContent = (LinearLayout) v.findViewById(R.id.lt_anwser_secondary_content);
		List<ExamloadPaperInfo.ChildQuestions> childQuestions = listQuestion.get(currIndex).childQuestions;
		if(childQuestions == null){
			childQuestions = new ArrayList<ExamloadPaperInfo.ChildQuestions>();
		}
		for (int i = 0; i < childQuestions.size(); i++) {

			List<Map<String, String>> listAnswerSet = new ArrayList<Map<String, String>>();

			// 添加题目题干
			TextView tv = new TextView(this);
			tv.setText(" \n (" + (i + 1) + ")  " + childQuestions.get(i).content);
			tv.setTextSize(17);
			tv.setTextColor(getResources().getColor(R.color.midle_text));
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ltAnswerContent.addView(tv);

			// Unlike the 'c' builder, editors are added in analysis mode too, with the analysis
			// text after each one.
			CustomLinearLayout listview = new CustomLinearLayout(this);
			if (skinSelect == 1) {
				listview.setBackgroundColor(0xff272727);
			} else {
				listview.setBackgroundColor(0xfff9f9f9);
			}
			listview.setOrientation(LinearLayout.VERTICAL);
			listCount.add(i);
			arrayCount[i] = i;

			AdapterJobCqE adapterJobScondary = new AdapterJobCqE(this,
					childQuestions.get(i), i, onClickJob,
					ExerLocalManager.isCanWork(isWork, isShowAnalysis));
			listAdapter.add(adapterJobScondary);
			listCusLayout.add(listview);

			listCusLayout.get(i).setCustomAdapter(listAdapter.get(i));

			ltAnswerContent.addView(listview);
			
			if (isShowAnalysis) {			
				addAnalysisC(childQuestions.get(i), ltAnswerContent);
			}
		}
		if (isShowAnalysis && isShowExp()) {
			addAnalysisCExplain(listQuestion.get(currIndex), childQuestions, ltAnswerContent);
		}
	}

	
	/**
	 * runOnUiThread runs the Runnable at once when called on the main thread, so the 500 ms sleep
	 * happens on that thread before v's ScrollView is scrolled to the top.
	 */
	public void movetofirst(final View v) {
		LogUtil.verbose(TAG, "ScrollView_movetofirst");
		this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try {
        			Thread.sleep(500);
        			LogUtil.verbose(TAG, "ScrollView_movetofirst_run");
    				ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollView);
    				scrollView.scrollTo(0, 0);
            	} catch (Exception ex) {
            		ex.printStackTrace();
            	}
            }
         });
	}
	
	/**
	 * Checked borrow gives "借", anything else "贷".
	 */
	private String getBorrowLendLabel(RadioButton rbBorrow) {
		return rbBorrow.isChecked() ? "借" : "贷";
	}

	/**
	 * Rebuilds one child question's answerSet from its editor rows. 'r' rows become
	 * "side,subject,amount;" entries with the last child view left out, e.g. "借,S1,100;贷,S2,100;".
	 * Other types take the text of the first row's fill field.
	 */
	private void getJobAnswerContent(CustomLinearLayout listView, int position) {
		listQuestion.get(currIndex).childQuestions.get(position).answerSet = "";
		String questionType = listQuestion.get(currIndex).childQuestions
				.get(position).questionType;
		int childCount = listView.getChildCount();
		if ("r".equals(questionType)) {
			// The last child view of a record list is not an answer row, so it is skipped.
			childCount--;
			for (int i = 0; i < childCount; i++) {
				View childView = listView.getChildAt(i);
				EditText etAnswerContentR = (EditText) childView.findViewById(R.id.et_subjectValue);
				TextView tvAnswerSubject = (TextView) childView.findViewById(R.id.tv_acc_subject);
				RadioButton button = (RadioButton) childView.findViewById(R.id.radioLoan);
				RadioButton rbtnBorrow = (RadioButton) childView.findViewById(R.id.radioBorrow);
				String answerContent = etAnswerContentR.getText().toString();
				String answerSubject = tvAnswerSubject.getText().toString();
				String temp = getBorrowLendLabel(rbtnBorrow) + "," + answerSubject
						+ "," + answerContent + ";";
				ExamloadPaperInfo.ChildQuestions questions = listQuestion.get(currIndex).childQuestions
						.get(position);
				questions.answerSet = questions.answerSet + temp;
				LogUtil.verbose(TAG, listQuestion.get(currIndex).childQuestions
						.get(position).answerSet);
			}
		} else {
			EditText etAnswerContentF = (EditText) listView.getChildAt(0).findViewById(R.id.et_fillValue);
			
			listQuestion.get(currIndex).childQuestions.get(position).answerSet = etAnswerContentF.getText().toString();
			LogUtil.verbose(TAG, "etAnswerContentF" + etAnswerContentF.getText());
		}
	}
	
	/**
	 * Saves progress with code 2009 when the screen is paused outside analysis, for free, chapter,
	 * exam and job papers; the teacher modes save nothing. Any exception, such as listQuestion
	 * still null before the load, is printed so super.onPause still runs as Android requires.
	 */
	@Override
	protected void onPause() {
		try {
			switch (jobPaperType) {
			case PAPERTYPE_FREE:
				if (!isShowAnalysis) {
                    ExerNetManager.getInstance(getApplicationContext()).submitExam(netHandler, 2009, sessionID, mPaperCardId, listQuestion, 0);
				}
				break;				
			case PAPERTYPE_CHAPTER:
			case PAPERTYPE_EXAM:
			case PAPERTYPE_JOB:
				if (!isShowAnalysis) {
 				   ExerNetManager.getInstance(getApplicationContext()).submitExam(netHandler, 2009, sessionID, mPaperCardId, listQuestion, 0);
				}
 				break;
 			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPause();
	}
	
	/**
	 * Picks the top title from the paper type; any type not listed, exam and job included, reads
	 * "答案解析".
	 */
	private void setTopbarTitleInfo() {
		if (tvTopbarTitle!=null) {
			switch (jobPaperType) {
			case PAPERTYPE_WRONG:
				tvTopbarTitle.setText("错题查看");
				break;
			case PAPERTYPE_COLLECT:
				tvTopbarTitle.setText("收藏查看");
				break;
			case PAPERTYPE_NOTE:
				tvTopbarTitle.setText("笔记查看");
				break;
			case PAPERTYPE_TEACHER:
				tvTopbarTitle.setText("预览");
				break;
			default:
				tvTopbarTitle.setText("答案解析");
				break;
			}
		}
	}
	
	/**
	 * A first Back press with backTypeFlag 1 opens the answer card and is consumed; a failure
	 * there, or any other key or repeat, goes to the default handling, which for Back leaves the
	 * screen.
	 */
	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	 LogUtil.verbose(TAG, "activity,code="+keyCode+",count="+event.getRepeatCount()+",action="+event.getAction());
         boolean flag = false;
    	 if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
    		 if(backTypeFlag == 1){
                if (mAnswersCard != null) {
                	try {
                 	   mAnswersCard.initAnwersSheetDialog(JobName, listQuestion, isShowAnalysis, skinSelect, jobPaperType);
                       mAnswersCard.showAnwersSheetDialog(0);
                       mAnswersCard.updateBtnQuestion();
                       mAnswersCard.updateAnswerView(mAnswersCard.vAnswerSheet,skinSelect, useFor, mResultInfo);
                       flag = true;
                	} catch (Exception ex) {
                		ex.printStackTrace();
                		flag = super.onKeyDown(keyCode, event);
                	}
                } else {
                	flag = super.onKeyDown(keyCode, event);
                }
            }else{
    		   flag = super.onKeyDown(keyCode, event);
            }
    	 }else{
    		flag = super.onKeyDown(keyCode, event);
    	 }
		return flag;
   }
	
	/**
	 * Keeps timing and rendering in step with swipes, and opens the answer card after a further
	 * swipe at the last page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			LogUtil.verbose(TAG, "onPageSelected="+ position);
			currIndex = position;
			oldCqID = -1;

			if (isWork && (!isShowAnalysis)) {
				// Runs after currIndex is set, so the question just left is closed and the new one
				// started.
				updateQuestion();
			}
			if (listQuestion.get(currIndex).collectFlag == 1) {
			}
			tvExChapterIndex.setText(""+(currIndex+1));

			// The next page is rendered first and the current page last, so the shared option
			// fields end bound to the page on screen.
			if (listQuestion != null && currIndex < listQuestion.size() - 1) {
				updateQuestionView(currIndex + 1);
			}

			updateQuestionView(currIndex);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is the idle state. On the last page the first idle only clears isFirst, and
			// a later idle there (another swipe past the end) saves timing and opens the card with
			// 1. Example with 5 pages: arriving at page 5 clears isFirst, a further swipe opens
			// the card, and going back to page 4 sets isFirst again.
			switch (state) {
			case 0:
				LogUtil.verbose(TAG, "ViewPager" + "current"
						+ mPager.getCurrentItem());
				if (mPager.getCurrentItem() == (mPager.getAdapter().getCount() - 1)) {
					if(!isFirst){
						LogUtil.verbose(TAG, "mPager.getAdapter().getCount()"+ mPager.getAdapter().getCount());
						try {
							if (!isShowAnalysis) {
								updateQuestion();
								mAnswersCard.showAnwersSheetDialog(1);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					isFirst = false;
				}
				if (mPager.getCurrentItem() < (mPager.getAdapter().getCount() - 1)) {
					isFirst = true;
					LogUtil.verbose(TAG, "" + isFirst);
				}
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Handles request replies by msg.arg1 and their status by msg.what. Successful loads replace
	 * listQuestion, rebuild it with ExerLocalManager, group the answer card and post a status to
	 * handler. Failures post doError with the original object.
	 */
	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.verbose(TAG, "netHandler="+msg.arg1+"=("+msg.what+")");
			try {
			switch (msg.arg1) {
			// After a successful submission the result is fetched with code 2005; jobs use JobId
			// and all other types the card id.
			case 2003:// 答题卡提交完成
				backTypeFlag = 1;
				if (msg.what == R.id.doSuccess) {
					switch (jobPaperType) {
					case PAPERTYPE_JOB:
						Log.v("AnswerCard", "send getJobResultByJobId()...");
						ExerNetManager.getInstance(mContext).getJobResultByJobId(netHandler, 2005, JobId, sessionID,1);
						break;
					default:
						ExerNetManager.getInstance(mContext).getExamResult(netHandler, 2005, mPaperCardId, sessionID,1);
						break;
					}
				}else{
					Message localmsg = new Message();
					localmsg.what = R.id.doError;
					localmsg.obj = msg.obj;
					handler.sendMessage(localmsg);
				}
				break;
			// Handles both the server result and the local result from buildExamResultInfo. The
			// card fields, when present, are copied onto the result, and doUpdateSuccess then
			// switches the screen to analysis.
			case 2005:
				if (msg.what == R.id.doSuccess) {
					ExamResultInfo loadedInfo = (ExamResultInfo)msg.obj;
					if(loadedInfo.result != null && loadedInfo.result.questions != null){
						try{
							mPaperCardId = loadedInfo.result.cardId;
							listQuestion = loadedInfo.result.questions;
							if (loadedInfo.result.card!=null) {
								ExamResultInfo.Card mcard = loadedInfo.result.card;
								loadedInfo.result.cardId = mcard.cardId;
								loadedInfo.result.passState = mcard.passState;
								loadedInfo.result.score = mcard.score;
								loadedInfo.result.answerState = "";
								loadedInfo.result.beginTime = mcard.beginTime;
								loadedInfo.result.submitTime = mcard.submitTime;
								loadedInfo.result.pauseTime = mcard.pauseTime;
								loadedInfo.result.answerDuration = mcard.answerDuration;
								loadedInfo.result.passScore = mcard.passScore;
								loadedInfo.result.total = mcard.total;
								loadedInfo.result.lastScore = 0;
								loadedInfo.result.questionCount = loadedInfo.result.questions.size();		
							}	
							mResultInfo = loadedInfo;
		 					ExerLocalManager.rebuildInfos(listQuestion);

		                    if(isShowAnalysis){
   			                   ExerLocalManager.rebuildAnwserInfos(listQuestion);
		                    }
		                    mAnswersCard.groupPapers(listQuestion);
		                    Message localmsg = new Message();
			     			localmsg.what = R.id.doUpdateSuccess;
			     			handler.sendMessage(localmsg);
		         		}catch(Exception err){
		    				err.printStackTrace();
		    				Message localmsg = new Message();
			     			localmsg.what = R.id.doError;
			     			localmsg.obj = msg.obj;
			     			handler.sendMessage(localmsg);
		     			}
					}else{
						Message localmsg = new Message();
		     			localmsg.what = R.id.doError;
		     			localmsg.obj = msg.obj;
		     			handler.sendMessage(localmsg);
					}
				}else{
					Message localmsg = new Message();
	     			localmsg.what = R.id.doError;
	     			localmsg.obj = msg.obj;
	     			handler.sendMessage(localmsg);
				}
				break;
			// Analysis load from initNetData; it copies the card fields as above, allows
			// explanations once serverTime has reached publishAnswerTime, counts right answers,
			// and posts doSuccess so the screen opens directly in analysis.
			case ExerNetManager.RESP_ProxyJobResultGet:
				if (msg.what == R.id.doSuccess) {
					ExamResultInfo resultInfo = (ExamResultInfo)msg.obj;
					if(resultInfo.result != null && resultInfo.result.questions != null){
						try{						
							if (resultInfo.result.card!=null) {
								ExamResultInfo.Card mcard = resultInfo.result.card;
								resultInfo.result.cardId = mcard.cardId;
								resultInfo.result.passState = mcard.passState;
								resultInfo.result.score = mcard.score;
								resultInfo.result.answerState = "";
								resultInfo.result.beginTime = mcard.beginTime;
								resultInfo.result.submitTime = mcard.submitTime;
								resultInfo.result.pauseTime = mcard.pauseTime;
								resultInfo.result.answerDuration = mcard.answerDuration;
								resultInfo.result.passScore = mcard.passScore;
								resultInfo.result.total = mcard.total;
								resultInfo.result.lastScore = 0;
								resultInfo.result.questionCount = resultInfo.result.questions.size();		
							}	
							mPaperCardId = resultInfo.result.cardId;
							listQuestion = resultInfo.result.questions;
							mResultInfo = resultInfo;
		 					ExerLocalManager.rebuildInfos(listQuestion);

		                    if(isShowAnalysis){
   			                   ExerLocalManager.rebuildAnwserInfos(listQuestion);
   			                    if (mResultInfo!=null) {
   			                    	if (mResultInfo.result!=null) {
   			                    		if (mResultInfo.result.job!=null) {
   			                    			// Here equal times allow explanations (>=), while
   			                    			// doUpdateSuccess needs serverTime strictly later.
   			                    			isShowExplain = mResultInfo.result.job.serverTime >= mResultInfo.result.job.publishAnswerTime;
										}		                    		
									}
								}
		                    }
		                    mAnswersCard.groupPapers(listQuestion);
		                    // 统计答对与答错题数
		                    try {
		                    	resultInfo.result.questionCount = listQuestion.size();
		                    	int rightcount = 0;
		                    	for (int i=0;i<listQuestion.size();i++) {
		                    		if ("y".equals(listQuestion.get(i).isAnswerRight)) {
		                    			rightcount++;
		                    		}
		                    	}
		                    	resultInfo.result.rightCount = rightcount;
		                    	resultInfo.result.errorCount = resultInfo.result.questionCount - rightcount;
		                    } catch (Exception ex) {
		                    	ex.printStackTrace();
		                    }
		                    Message localmsg = new Message();
			     			localmsg.what = R.id.doSuccess;
			     			handler.sendMessage(localmsg);
		         		}catch(Exception err){
		    				err.printStackTrace();
		    				Message localmsg = new Message();
			     			localmsg.what = R.id.doError;
			     			localmsg.obj = msg.obj;
			     			handler.sendMessage(localmsg);
		     			}
					}else{
						Message localmsg = new Message();
		     			localmsg.what = R.id.doError;
		     			localmsg.obj = msg.obj;
		     			handler.sendMessage(localmsg);
					}
				}else{
					Message localmsg = new Message();
	     			localmsg.what = R.id.doError;
	     			localmsg.obj = msg.obj;
	     			handler.sendMessage(localmsg);
				}
				break;
			//加载答题卡 
			case ExerNetManager.RESP_ProxyExamLoadByPaperId:
			case ExerNetManager.RESP_ProxyChapterExercisesLoad:
			case ExerNetManager.RESP_ProxyFreeExercisesLoad:
			case ExerNetManager.RESP_ProxyJobExamLoad:
				ExamloadPaperInfo paperInfo = (ExamloadPaperInfo)msg.obj;
				if(paperInfo.result != null && paperInfo.result.questions != null){
					try{
						mPaperCardId = paperInfo.result.cardId;
						listQuestion = paperInfo.result.questions;
						if(msg.arg1 == ExerNetManager.RESP_ProxyChapterExercisesLoad){
			                   pagenumber = paperInfo.result.pageNum;
			                   pagetotal = paperInfo.result.total;
						}
						ExerLocalManager.rebuildInfos(listQuestion);

	                    if(isShowAnalysis){
			                              ExerLocalManager.rebuildAnwserInfos(listQuestion);
	                    }
	                    mAnswersCard.groupPapers(listQuestion);
	                    Message localmsg = new Message();
		     			localmsg.what = R.id.doSuccess;
		     			handler.sendMessage(localmsg);
	       		}catch(Exception err){
	    				err.printStackTrace();
	    				Message localmsg = new Message();
		     			localmsg.what = R.id.doError;
		     			localmsg.obj = msg.obj;
		     			handler.sendMessage(localmsg);
	       		}
	   		}else{
	   			Message localmsg = new Message();
     			localmsg.what = R.id.doError;
     			localmsg.obj = msg.obj;
     			handler.sendMessage(localmsg);
	   		}
				break;
			// Removes the current question after a single wrong-question delete. Example: three
			// questions with the last one (index 2) removed leave two, and currIndex becomes 1;
			// bufcurrIndex makes doSuccess return the pager there. Removing the last one left
			// closes the screen.
			case 2011://删除错题
				if (msg.what != R.id.doSuccess) {
					Message errmsg = new Message();
					errmsg.what = R.id.doError;
					errmsg.obj = msg.obj;
					handler.sendMessage(errmsg);
					break;
				}
				try {
					listQuestion.remove(currIndex);
					if (listQuestion.size()>0) {
						if (currIndex>=listQuestion.size()) {
							currIndex = listQuestion.size()-1;
						}
						bufcurrIndex = currIndex;
						mAnswersCard.groupPapers(listQuestion);
						Message localmsg = new Message();
	     				localmsg.what = R.id.doSuccess;
	     				handler.sendMessage(localmsg);
					} else {
						finish();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
				break;
		    // Wrong and collect lists have no card, so mPaperCardId becomes null; every collected
		    // item is marked collected so the menu offers removal.
		    case ExerNetManager.RESP_ProxyCollectQuestionPageGet:
			case ExerNetManager.RESP_ProxyErrorQuestionPageGet:
				ExamloadPaperInfo paperInfo2 = (ExamloadPaperInfo)msg.obj;
				if(paperInfo2.result != null && paperInfo2.result.list != null){
					try{
						mPaperCardId = null;
						listQuestion = paperInfo2.result.list;
						if(msg.arg1 == ExerNetManager.RESP_ProxyCollectQuestionPageGet){
					     for(int i=0; i<listQuestion.size(); i++){
					    	 listQuestion.get(i).collectFlag = 1;
					     }
		    			}
			    		ExerLocalManager.rebuildInfos(listQuestion);

		                if(isShowAnalysis){
				             ExerLocalManager.rebuildAnwserInfos(listQuestion);
		                }
		                mAnswersCard.groupPapers(listQuestion);
		                Message localmsg = new Message();
		     			localmsg.what = R.id.doSuccess;
		     			handler.sendMessage(localmsg);
	       		}catch(Exception err){
	    				err.printStackTrace();
	    				Message localmsg = new Message();
		     			localmsg.what = R.id.doError;
		     			localmsg.obj = msg.obj;
		     			handler.sendMessage(localmsg);
	       		}
	   		}else{
	   			Message localmsg = new Message();
     			localmsg.what = R.id.doError;
     			localmsg.obj = msg.obj;
     			handler.sendMessage(localmsg);
	   		}
				break;	
			// Loads the question list from result.list together with a card id, without the
			// analysis rebuild used by the other loads.
			case 10008:
				ExamloadPaperInfo paperInfo3 = (ExamloadPaperInfo)msg.obj;
				if(paperInfo3.result != null && paperInfo3.result.list != null){
					try{
						mPaperCardId = paperInfo3.result.cardId;
						listQuestion = paperInfo3.result.list;
						ExerLocalManager.rebuildInfos(listQuestion);
		                mAnswersCard.groupPapers(listQuestion);
		                Message localmsg = new Message();
		     			localmsg.what = R.id.doSuccess;
		     			handler.sendMessage(localmsg);
	       		}catch(Exception err){
	    				err.printStackTrace();
	    				Message localmsg = new Message();
		     			localmsg.what = R.id.doError;
		     			localmsg.obj = msg.obj;
		     			handler.sendMessage(localmsg);
	       		}
	   		}else{
	   			Message localmsg = new Message();
     			localmsg.what = R.id.doError;
     			localmsg.obj = msg.obj;
     			handler.sendMessage(localmsg);
	   		}
				break;	
			// Saves with code 2009 need no screen change, so the reply is only logged.
			case 2009:
				LogUtil.verbose(TAG, "submit OK,Message OK");
				break;
			//老师创建作业
			case 10009:
				ResultCreateJobInfo rInfo = (ResultCreateJobInfo)msg.obj;
				// The log lines read the first job id only when there is one.
				if (rInfo.checkResult() && null != rInfo.result.jobIds && null != rInfo.result.questions) {
					Log.v(TAG, " Teacher ..................... ");
					Log.v(TAG, " jobid size:" + rInfo.result.jobIds.length);					
					if (rInfo.result.jobIds.length > 0)
						Log.v(TAG, " jobid size:" + rInfo.result.jobIds[0]);
					jobIdList = Arrays.asList(rInfo.result.jobIds);
					listQuestion = rInfo.result.questions;
					if (!jobIdList.isEmpty())
						Log.v(TAG, " jobid size:" + jobIdList.get(0));
					ExerLocalManager.rebuildInfos(listQuestion);
	                mAnswersCard.groupPapers(listQuestion);
	                Message localmsg = new Message();
	     			localmsg.what = R.id.doSuccess;
	     			handler.sendMessage(localmsg);	
				} else {
					Message localmsg = new Message();
	     			localmsg.what = R.id.doError;
	     			localmsg.obj = msg.obj;
	     			handler.sendMessage(localmsg);
				}
				 
				break;
			// Look mode needs only the questions, so no job ids are kept.
			case 10010:
				ResultCreateJobInfo rInfoLook = (ResultCreateJobInfo)msg.obj;
				if (rInfoLook.checkResult() && null != rInfoLook.result.questions) {
					listQuestion = rInfoLook.result.questions;
					ExerLocalManager.rebuildInfos(listQuestion);
	                mAnswersCard.groupPapers(listQuestion);
	                Message localmsg = new Message();
	     			localmsg.what = R.id.doSuccess;
	     			handler.sendMessage(localmsg);	
				} else {
					Message localmsg = new Message();
	     			localmsg.what = R.id.doError;
	     			localmsg.obj = msg.obj;
	     			handler.sendMessage(localmsg);
				}
				 
				break;
			default:
				break;
			}
			} catch (Exception ex) {
				ex.printStackTrace();
				Message localmsg = new Message();
				localmsg.what = R.id.doError;
				localmsg.obj = msg.obj;
				handler.sendMessage(localmsg);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 0 lets Back leave the screen; 1 makes Back open the answer card.
	 */
	public int backTypeFlag = 0;//0退出,1面板
	public String datetime = null;//错题日历日期
	/**
	 * Card id sent with submissions and result requests; null for wrong and collect lists.
	 */
	private String mPaperCardId;
	public int collecterror_subjectId = 0;//科目ID
	public int collecterror_chapterId = 0;//章ID
	public int mSectionId = 0;//节ID

	/**
	 * Set only by result replies; isShowExp and the answer card read it.
	 */
	public ExamResultInfo mResultInfo = null;
	
	/**
	 * Replaced as a whole by each reply; all page, timing and answer state index into it, so its
	 * order fixes the page order.
	 */
	private List<ExamloadPaperInfo.Question> listQuestion;

	private Dialog dialogJob; 
	List<BaseAdapter> listAdapter;
	List<CustomLinearLayout> listCusLayout;
	List<Integer> listCount;
	/**
	 * One slot per child question, holding its own index; used only in a log line.
	 */
	int[] arrayCount;

	/**
	 * Page to return to after the next doSuccess rebuild; reset to 0 once used.
	 */
	public int bufcurrIndex = 0;
	
	/**
	 * Runs the screen states on the main thread: loading, loaded, result loaded, errors and note
	 * updates.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.BadOnline:// 断网
				Validate.closeLoadingDialog();
				Validate.Toast(TeacherBookExerciseActivity.this, getResources().getString(
						R.string.Bad_network_loading_fail));
				break;
			case R.id.doGetting:
		        // The loading dialog gets okl, so Back while loading closes the screen.
		        Validate.creatLoadingDialog(TeacherBookExerciseActivity.this, R.string.loading, okl);
				break;
		    // Builds the card and the pages. View-only mode either scores wrong, collect or note
		    // lists locally, which returns through 2005 to doUpdateSuccess, or opens the card at
		    // once. Work mode starts timing the first question, so an empty list throws there and
		    // skips the steps below.
		    case R.id.doSuccess:
				try{
					mAnswersCard.initAnwersSheetDialog(JobName, listQuestion, isShowAnalysis, skinSelect, jobPaperType);	
				    InitViewPager();//timer
				    
		    	if (!isWork) {
		    		Log.v(TAG, "jobPaperType:" +jobPaperType+" isWork:"+isWork);
	    			if((jobPaperType == PAPERTYPE_COLLECT || jobPaperType==PAPERTYPE_WRONG || jobPaperType==PAPERTYPE_NOTE) && isShowAnalysis){
	    		        buildExamResultInfo();
	    			} else {
	    				mAnswersCard.showAnwersSheetDialog(0);
		    			mAnswersCard.updateBtnQuestion();
		    			mAnswersCard.updateAnswerView(mAnswersCard.vAnswerSheet,skinSelect, useFor, mResultInfo);
	    			}
			    } else {
			    		listQuestion.get(0).startTime = DateUtil.getCurrentTime();//开始答首题时间
			    }
				
					mAnswersCard.setPager(mPager);	
					mAnswersCard.setTimer(timer);
					setOnClickListener();

					tvExChapter.setText(JobName);
					// Only a value above 0 moves the pager, since a fresh pager already shows page
					// 0.
					if (bufcurrIndex>0) {
						try {
							mPager.setCurrentItem(bufcurrIndex, false);
							bufcurrIndex = 0;
						} catch (Exception ex) {
							ex.printStackTrace();
						}					
					}
					 
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// Closed after the try block, so the dialog closes even when building the pages
				// fails.
				Validate.closeLoadingDialog();
				break;
			case R.id.noResult:// 答题卡数据加载异常
				Validate.closeLoadingDialog();
				Validate.Toast(TeacherBookExerciseActivity.this, getResources().getString(
						R.string.noResult));
				break;
			// msg.obj is expected to be an ErrorInfo; a null or other object ends in the generic
			// toast marked 数据错误.
			case R.id.doError:// 服务器返回错误
				try{					
					Validate.closeLoadingDialog();
					ErrorInfo info = (ErrorInfo) msg.obj;
					info.processErrorCode(TeacherBookExerciseActivity.this);
				}catch(Exception ex){
					ex.printStackTrace();
					Validate.Toast(TeacherBookExerciseActivity.this, getResources().getString(
						R.string.commontips)+"(数据错误)");
				}
				break;
			// Switches to analysis after a result: stops work mode, rebuilds the pages, replaces
			// the answer card and hides the timer. For wrong, collect and note lists the card is
			// prepared but not shown.
			case R.id.doUpdateSuccess://加载成绩后显示答题卡
				try {
					isWork = false;
					isShowAnalysis = true;
					if(mResultInfo != null && mResultInfo.result != null && mResultInfo.result.job != null){
						Log.v("AnswerCard", "receive  not null()...");
						isShowExplain=mResultInfo.result.job.serverTime>mResultInfo.result.job.publishAnswerTime;
					    }
					InitViewPager();
					if (mAnswersCard.dialog!=null && mAnswersCard.dialog.isShowing()) {
						mAnswersCard.dialog.dismiss();
					}					
					mAnswersCard.initAnwersSheetDialog(JobName, listQuestion, isShowAnalysis, skinSelect, jobPaperType);

					if((jobPaperType == PAPERTYPE_COLLECT || jobPaperType==PAPERTYPE_WRONG || jobPaperType==PAPERTYPE_NOTE) && isShowAnalysis){
						
					} else {
						mAnswersCard.showAnwersSheetDialog(0);
					}
					
					mAnswersCard.updateBtnQuestion();
					mAnswersCard.updateAnswerView(mAnswersCard.vAnswerSheet,skinSelect, useFor, mResultInfo);
					Validate.closeLoadingDialog();
					timer.setVisibility(View.GONE);
					timer.stop();
					setTopbarTitleInfo();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
	        // A note saved in NoteBookDialog comes back here; it is stored on the current question
	        // and the page is rendered again so the note shows.
	        case R.id.doUpdateData:
	    	    String inputText = (String) msg.obj;
				listQuestion.get(currIndex).noteContent = inputText;
			    updateQuestionView(currIndex);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns true for every key, so the loading dialog consumes all keys; Back also dismisses it
	 * and closes the screen.
	 */
	DialogInterface.OnKeyListener okl = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				finish();
			}
			return true;
		}
	};
	
	/**
	 * Click handler for the top bar, page buttons and note label, chosen by view id.
	 */
	android.view.View.OnClickListener onClick = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_hw_back:
				finish();
				break;
			case R.id.btn_hw_more:							
				getSelectPopupWindow();
			    pop.show(v, listQuestion.get(currIndex).collectFlag);
				break;
			case R.id.lt_ex_show_more:
			case R.id.btn_ex_show_more:
				showJobSecondaryDialog();
				break;
			case R.id.tv_edit_note:
				LogUtil.verbose(TAG, "click edit note...");
				// Opens the note editor for the current question with handler as the reply target
				// and the fixed type "o"; the last argument tells whether a note already exists.
				NoteBookDialog objNotebookDialog = new NoteBookDialog(TeacherBookExerciseActivity.this, handler, listQuestion.get(currIndex).questionId, "o",
						!TextUtils.isEmpty(listQuestion.get(currIndex).noteContent));
				objNotebookDialog.showDialog();
				break;
			case R.id.ibtn_right:
			case R.id.btn_hw_edit:
				// Time is saved before the card opens; on the last page the card opens with 1,
				// elsewhere with 0.
				updateQuestion();
				if (listQuestion != null && listQuestion.size()>0 && currIndex == (listQuestion.size()-1)) {
					mAnswersCard.showAnwersSheetDialog(1);
				} 				
				else{
					mAnswersCard.showAnwersSheetDialog(0);
				}
				break;
			case R.id.btn_hw_save:
				// Toggles collection by the current flag and shows the toast before the server
				// replies.
				if(listQuestion.get(currIndex).collectFlag == 1){
						collectDel();
						Toast.makeText(TeacherBookExerciseActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
				}
			    else {
					collectAdd();
					Toast.makeText(TeacherBookExerciseActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				}	           			    
				break;
			default:
				break;
			}
		}
	};
	
	// 单选
	View.OnClickListener singleChoice = new View.OnClickListener() {
		public void onClick(View v) {
			if (isWork && (!isShowAnalysis)) {
				// 清除所有答案选择,加入单选题处理
				for (int i = 0; i < listQuestion.get(currIndex).chooseState.length; i++) {
					listQuestion.get(currIndex).chooseState[i] = false;
				}
				mAnswersCard.clickChoice(currIndex);
				btnA.setBackgroundResource(R.drawable.bg_circle_hollow_green);
				btnB.setBackgroundResource(R.drawable.bg_circle_hollow_green);
				btnC.setBackgroundResource(R.drawable.bg_circle_hollow_green);
				btnD.setBackgroundResource(R.drawable.bg_circle_hollow_green);
				btnA.setTextColor(getResources().getColor(R.color.text_color_green));
				btnB.setTextColor(getResources().getColor(R.color.text_color_green));
				btnC.setTextColor(getResources().getColor(R.color.text_color_green));
				btnD.setTextColor(getResources().getColor(R.color.text_color_green));
				
				ltA.setBackgroundResource(R.color.transparent);
				ltB.setBackgroundResource(R.color.transparent);
				ltC.setBackgroundResource(R.color.transparent);
				ltD.setBackgroundResource(R.color.transparent);
			}
			switch (v.getId()) {
			case R.id.lt_choice_a:
			case R.id.btn_choice_a:
				if (isWork && (!isShowAnalysis)) {
					btnA.setBackgroundResource(R.drawable.bg_circle_green);
					btnA.setTextColor(getResources().getColor(R.color.white));
					if (skinSelect == 1) {
						ltA.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						ltA.setBackgroundResource(R.color.blue_border);
					}					
					listQuestion.get(currIndex).chooseState[0] = true;
				} 
				break;
			case R.id.lt_choice_b:
			case R.id.btn_choice_b:
				if (isWork && (!isShowAnalysis)) {
					if (skinSelect == 1) {
						ltB.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						ltB.setBackgroundResource(R.color.blue_border);
					}
					btnB.setBackgroundResource(R.drawable.bg_circle_green);
					btnB.setTextColor(getResources().getColor(R.color.white));
					listQuestion.get(currIndex).chooseState[1] = true;
				} 
				break;
			case R.id.lt_choice_c:
			case R.id.btn_choice_c:
				if (isWork && (!isShowAnalysis)) {
					if (skinSelect == 1) {
						ltC.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						ltC.setBackgroundResource(R.color.blue_border);
					}
					btnC.setBackgroundResource(R.drawable.bg_circle_green);
					btnC.setTextColor(getResources().getColor(R.color.white));
					listQuestion.get(currIndex).chooseState[2] = true;
							
				} 
				break;
			case R.id.lt_choice_d:
			case R.id.btn_choice_d:
				if (isWork && (!isShowAnalysis)) {
					if (skinSelect == 1) {
						ltD.setBackgroundResource(R.color.color_Night_View_selected);
					} else {
						ltD.setBackgroundResource(R.color.blue_border);
					}
					btnD.setBackgroundResource(R.drawable.bg_circle_green);
					btnD.setTextColor(getResources().getColor(R.color.white));
					listQuestion.get(currIndex).chooseState[3] = true;
							
				} 
				break;
			}
		}
	};

	// 多选
	View.OnClickListener multiChoice = new View.OnClickListener() {
		public void onClick(View v) {
			if (isWork && (!isShowAnalysis)) {
				mAnswersCard.clickChoice(currIndex);
			}
			if (isWork && (!isShowAnalysis)) {
				switch (v.getId()) {
				case R.id.lt_choice_a:
				case R.id.btn_choice_a:
					if (isWork) {
						if (listQuestion.get(currIndex).chooseState[0]) {
							btnA.setBackgroundResource(R.drawable.bg_box_hollow_green);
							btnA.setTextColor(getResources().getColor(R.color.text_color_green));
							ltA.setBackgroundResource(R.color.transparent);
							listQuestion.get(currIndex).chooseState[0] = false;
						} else {
							btnA.setBackgroundResource(R.drawable.bg_box_green);
							btnA.setTextColor(getResources().getColor(R.color.white));
							if (skinSelect == 1) {
								ltA.setBackgroundResource(R.color.color_Night_View_selected);
							} else {
								ltA.setBackgroundResource(R.color.blue_border);
							}
							listQuestion.get(currIndex).chooseState[0] = true;
						}
					} 
					break;
				case R.id.lt_choice_b:
				case R.id.btn_choice_b:
					if (isWork) {
						if (listQuestion.get(currIndex).chooseState[1]) {
							btnB.setBackgroundResource(R.drawable.bg_box_hollow_green);
							btnB.setTextColor(getResources().getColor(R.color.text_color_green));
							ltB.setBackgroundResource(R.color.transparent);
							listQuestion.get(currIndex).chooseState[1] = false;
						} else {
							btnB.setBackgroundResource(R.drawable.bg_box_green);
							btnB.setTextColor(getResources().getColor(R.color.white));

							if (skinSelect == 1) {
								ltB.setBackgroundResource(R.color.color_Night_View_selected);
							} else {
								ltB.setBackgroundResource(R.color.blue_border);
							}
							listQuestion.get(currIndex).chooseState[1] = true;
						}
					} 
					break;
				case R.id.lt_choice_c:
				case R.id.btn_choice_c:
					if (isWork) {
						if (listQuestion.get(currIndex).chooseState[2]) {
							btnC.setBackgroundResource(R.drawable.bg_box_hollow_green);
							btnC.setTextColor(getResources().getColor(R.color.text_color_green));
							ltC.setBackgroundResource(R.color.transparent);

							listQuestion.get(currIndex).chooseState[2] = false;
						} else {
							btnC.setBackgroundResource(R.drawable.bg_box_green);
							btnC.setTextColor(getResources().getColor(R.color.white));

							if (skinSelect == 1) {
								ltC.setBackgroundResource(R.color.color_Night_View_selected);
							} else {
								ltC.setBackgroundResource(R.color.blue_border);
							}
							listQuestion.get(currIndex).chooseState[2] = true;
							
						}
					} 
					break;
				case R.id.lt_choice_d:
				case R.id.btn_choice_d:
					if (isWork) {
						if (listQuestion.get(currIndex).chooseState[3]) {
							btnD.setBackgroundResource(R.drawable.bg_box_hollow_green);
							btnD.setTextColor(getResources().getColor(R.color.text_color_green));
							ltD.setBackgroundResource(R.color.transparent);

							listQuestion.get(currIndex).chooseState[3] = false;
						} else {
							btnD.setBackgroundResource(R.drawable.bg_box_green);
							btnD.setTextColor(getResources().getColor(R.color.white));

							if (skinSelect == 1) {
								ltD.setBackgroundResource(R.color.color_Night_View_selected);
							} else {
								ltD.setBackgroundResource(R.color.blue_border);
							}
							listQuestion.get(currIndex).chooseState[3] = true;
						}
					} 
					break;
				default:
					break;
				}
			}
		}
	};

	// 控件监听器
	View.OnTouchListener onTouchJob = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The editor tags each view with its child index under tag_job_id, which is also
				// its position in listCusLayout and listAdapter.
				int cqID = (Integer) v.getTag(R.id.tag_job_id);
				if (oldCqID == -1) {
					listQuestion.get(currIndex).childQuestions
							.get(cqID).startTime = DateUtil
							.getCurrentTime();
				}
				LogUtil.verbose(TAG, "JOBID:  " + (cqID));
				if (oldCqID != -1 && oldCqID != cqID) {
					for (int i = 0; i < listCusLayout.size(); i++) {
						getJobAnswerContent(listCusLayout.get(i), i);
					}
					listQuestion.get(currIndex).childQuestions
							.get(cqID).startTime = DateUtil
							.getCurrentTime();
					ExamloadPaperInfo.ChildQuestions cqOld = listQuestion.get(currIndex).childQuestions
							.get(oldCqID);
					listQuestion.get(currIndex).childQuestions
							.get(oldCqID).endTime = DateUtil
							.getCurrentTime();
					// The child's time is replaced, not added, so a revisit counts only its last
					// visit.
					listQuestion.get(currIndex).childQuestions
							.get(oldCqID).time = DateUtil
							.getDuration(
									listQuestion.get(currIndex).childQuestions
											.get(oldCqID).startTime,
									listQuestion.get(currIndex).childQuestions
											.get(oldCqID).endTime);
					String answerSet = cqOld.answerSet;
					if (!"".equals(answerSet) ) {
						LogUtil.verbose(TAG, "AnswerSet: "
								+ answerSet);
					}
				}
				oldCqID = cqID;
			}
			return false;
		}

	};

	// 二级页点击事件
	android.view.View.OnClickListener onClickJob = new android.view.View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.btn_ex_show_more:
			case R.id.lll_ex_show_more:
				// Closing the dialog saves the open child: for 'c' every editor's text is
				// gathered, for other types only the last touched child gets its answerSet from
				// chooseState.
				if (isWork && (!isShowAnalysis)) {
					mAnswersCard.clickChoice(currIndex);
				}
				dialogJob.dismiss();
				if ("c".equals(listQuestion.get(currIndex).questionType)) {
					for (int i = 0; i < listCusLayout.size(); i++) {
						getJobAnswerContent(listCusLayout.get(i), i);
					}
					if (oldCqID != -1) {
						ExamloadPaperInfo.ChildQuestions cqOld = listQuestion.get(
								currIndex).childQuestions.get(oldCqID);
						listQuestion.get(currIndex).childQuestions
								.get(oldCqID).endTime = DateUtil
								.getCurrentTime();
						listQuestion.get(currIndex).childQuestions
								.get(oldCqID).time = DateUtil
								.getDuration(
										listQuestion.get(currIndex).childQuestions
												.get(oldCqID).startTime,
										listQuestion.get(currIndex).childQuestions
												.get(oldCqID).endTime);
						String answerSet = cqOld.answerSet;
						if (!"".equals(answerSet) ) {
							LogUtil.verbose(TAG, "AnswerSet: "
									+ answerSet);
						}

					}

				} else {
					if (oldCqID != -1) {
						ExamloadPaperInfo.ChildQuestions cqOld = listQuestion.get(
								currIndex).childQuestions.get(oldCqID);
						listQuestion.get(currIndex).childQuestions
								.get(oldCqID).endTime = DateUtil.getCurrentTime();
						listQuestion.get(currIndex).childQuestions
								.get(oldCqID).time = DateUtil
								.getDuration(
										listQuestion.get(currIndex).childQuestions
												.get(oldCqID).startTime,
										listQuestion.get(currIndex).childQuestions
												.get(oldCqID).endTime);

						String answerSet = ExerLocalManager.getChoiceAnswerSet(cqOld.chooseState);
						listQuestion.get(currIndex).childQuestions.get(oldCqID).answerSet = answerSet;
						if (!"".equals(answerSet) ) {
							LogUtil.verbose(TAG, "AnswerSet: "
									+ answerSet);
						}
					}

				}
				break;
			// Deletes row pDel from that child's record list, then reattaches the adapter so
			// CustomLinearLayout redraws its rows.
			case R.id.btn_item_del:
				int jobIDel = (Integer) v.getTag(R.id.tag_job_id);
				int pDel = (Integer) v.getTag(R.id.tag_answer_position);
				((AdapterJobCqC) listAdapter.get(jobIDel)).del(pDel);
				listCusLayout.get(jobIDel).setCustomAdapter(
						listAdapter.get(jobIDel));
				listAdapter.get(jobIDel).notifyDataSetChanged();
				break;
			// Adds a row at position p holding a copy of the subject and amount of row p-1 with
			// side "借", e.g. p = 2 copies row 1.
			case R.id.btn_item_add:
				int jobID = (Integer) v.getTag(R.id.tag_job_id);
				int p = (Integer) v
						.getTag(R.id.tag_answer_position);
				View childView = listCusLayout.get(jobID).getChildAt(p - 1);
				EditText etAnswerContent = (EditText) childView
						.findViewById(R.id.et_subjectValue);
				TextView tvAnswerSubject = (TextView) childView
						.findViewById(R.id.tv_acc_subject);
				String answerContent = etAnswerContent.getText().toString();
				String answerSubject = tvAnswerSubject.getText().toString();
				String result = "借," + answerSubject + "," + answerContent
						+ ";";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(AppConfig.jobRecordTKey, "借");
				map.put(AppConfig.jobRecordSKey, answerSubject);
				map.put(AppConfig.jobRecordVKey, answerContent);
				((AdapterJobCqC) listAdapter.get(jobID)).add(p,map);
				listCusLayout.get(jobID).setCustomAdapter(
						listAdapter.get(jobID));
				listAdapter.get(jobID).notifyDataSetChanged();
				LogUtil.verbose(TAG, "onclick:jobID"+jobID+"count"+arrayCount[jobID]);
				break;
			// Option tap inside a child question: 'm' flips the option, other types clear all
			// options and select the tapped one. The stored chooseState decides the flip, not the
			// view's tag, and timing then follows the same rules as onTouchJob.
			case R.id.lt_choice_item:
				int ChildQuestionID = (Integer) v.getTag(R.id.tag_job_id);
				int optp = (Integer) v.getTag(R.id.tag_answer_position);
				boolean choiceIsSelected = (Boolean) v.getTag(R.id.tag_option_isSelect);
				String questionType = listQuestion.get(currIndex).childQuestions.get(ChildQuestionID).questionType;
				boolean choiceIsSelected2 = listQuestion.get(currIndex).childQuestions.get(ChildQuestionID).chooseState[optp];
				List<ExamloadPaperInfo.OptionSet> optionSet = listQuestion.get(currIndex).childQuestions.get(ChildQuestionID).optionSet;
				
				if ("m".equals(questionType)) {
					if (choiceIsSelected2) {
						listQuestion.get(currIndex).childQuestions.get(ChildQuestionID).optionSet.get(optp).isSelected= false;
						listQuestion.get(currIndex).childQuestions
								.get(ChildQuestionID).chooseState[optp] = false;
						((AdapterJobCqE) listAdapter.get(ChildQuestionID)).changeOptState(optp, false);
						listCusLayout.get(ChildQuestionID).setCustomAdapter(listAdapter.get(ChildQuestionID));
						((AdapterJobCqE) listAdapter.get(ChildQuestionID)).notifyDataSetChanged();
					} else {
						listQuestion.get(currIndex).childQuestions.get(ChildQuestionID).optionSet.get(optp).isSelected= true;
						listQuestion.get(currIndex).childQuestions
						.get(ChildQuestionID).chooseState[optp] = true;
						((AdapterJobCqE) listAdapter.get(ChildQuestionID)).changeOptState(optp, true);
						listCusLayout.get(ChildQuestionID).setCustomAdapter(listAdapter.get(ChildQuestionID));
						((AdapterJobCqE) listAdapter.get(ChildQuestionID)).notifyDataSetChanged();
					}
				} else {
					boolean[] chooseState = listQuestion.get(currIndex).childQuestions.get(ChildQuestionID).chooseState;
					for(int i=0;i<chooseState.length;i++){
						chooseState[i] = false;
					}
					for (ExamloadPaperInfo.OptionSet os : optionSet) {
						os.isSelected = false;
					}
					listQuestion.get(currIndex).childQuestions.get(ChildQuestionID).optionSet.get(optp).isSelected= true;
					listQuestion.get(currIndex).childQuestions
							.get(ChildQuestionID).chooseState[optp] = true;
					((AdapterJobCqE) listAdapter.get(ChildQuestionID)).changeOptState(optp, true);
					listCusLayout.get(ChildQuestionID).setCustomAdapter(listAdapter.get(ChildQuestionID));
					((AdapterJobCqE) listAdapter.get(ChildQuestionID)).notifyDataSetChanged();
				}
				if (oldCqID == -1) {
					listQuestion.get(currIndex).childQuestions
							.get(ChildQuestionID).startTime = DateUtil
							.getCurrentTime();
				}
				if (oldCqID != -1 && oldCqID != ChildQuestionID) {

					listQuestion.get(currIndex).childQuestions
							.get(ChildQuestionID).startTime = DateUtil
							.getCurrentTime();

					ExamloadPaperInfo.ChildQuestions cqOld = listQuestion.get(
							currIndex).childQuestions.get(oldCqID);
					listQuestion.get(currIndex).childQuestions
							.get(oldCqID).endTime = DateUtil
							.getCurrentTime();
					listQuestion.get(currIndex).childQuestions
							.get(oldCqID).time = DateUtil
							.getDuration(
									listQuestion.get(currIndex).childQuestions
											.get(oldCqID).startTime,
									listQuestion.get(currIndex).childQuestions
											.get(oldCqID).endTime);
					String answerSet = ExerLocalManager.getChoiceAnswerSet(cqOld.chooseState);
					listQuestion.get(currIndex).childQuestions
							.get(oldCqID).answerSet = answerSet;

					if (!"".equals(answerSet) ) {
						LogUtil.verbose(TAG, "AnswerSet: "
								+ answerSet);
					}

				}
				oldCqID = ChildQuestionID;

				break;
			}
		}

	};
	

	/**
	 * Handles menu choices by msg.arg1: collect toggle, three font sizes and delete. Every
	 * exception is dropped with no log.
	 */
	Handler popupHandler = new Handler() {  
	    
	    public void handleMessage(Message msg) {  
	    	Log.v("MenuPopuPaer"," handleMessage... msg.arg1:"+msg.arg1);
        	try {
				switch (msg.arg1) {  
				  case R.id.ll_collect_item:
					  Log.v("MenuPopuPaper"," handleMessage... collect");
		    		  if (listQuestion.get(currIndex).collectFlag==1) {				  
							collectDel();
							Toast.makeText(TeacherBookExerciseActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
			    	  } else {									
							collectAdd();
							Toast.makeText(TeacherBookExerciseActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					  }
		    		  break;
	              case R.id.ll_font_s:
	            	  Log.v("MenuPopuPaper"," handleMessage... font s");
	            	  // The new size takes effect only when the current page is rendered again
	            	  // right after.
	            	  resetFontSize(0);
	  				  updateQuestionView(currIndex);
	            	  break;
	              case R.id.ll_font_m:
	        		  Log.v("MenuPopuPaper"," handleMessage... font m");
	        		  resetFontSize(1);
	 				  updateQuestionView(currIndex);
	            	  break;
	              case R.id.ll_font_l:
	            	  Log.v("MenuPopuPaper"," handleMessage... font l");
	            	  resetFontSize(2);
	 				  updateQuestionView(currIndex);
	            	  break;
	              case R.id.ll_delete_item:
	            	  Log.v("MenuPopuPaper"," handleMessage... del");
	            	  switch (jobPaperType) {						
					    case PAPERTYPE_WRONG:
					    	List<String> questionlist = new ArrayList<String>();
		 					questionlist.add(listQuestion.get(currIndex).questionId);
					    	// Asks for the delete with code 2011, whose reply removes the question
					    	// from the list; the toast appears before that reply.
					    	ExerNetManager.getInstance(mContext).deleteErrorQuestion(netHandler, 2011, sessionID, questionlist);
					    	Toast.makeText(TeacherBookExerciseActivity.this, "删除错题成功", Toast.LENGTH_SHORT).show();
					    	break;
					    case PAPERTYPE_COLLECT:
					    	collectDel();
					    	Toast.makeText(TeacherBookExerciseActivity.this, "删除收藏成功", Toast.LENGTH_SHORT).show(); 						
					    	break;
		           	} 
	            	  break;  
	              default:
	            	  break;
	              }  
				} catch (Exception e) {
				}
	          
	            
	    }  
	};
	
	//预览生成的作业ID列表
	List<String> jobIdList = new ArrayList<String>();
	
	/**
	 * Regenerate: shows loading and sends the job ids with difficulty and type counts, with
	 * netHandler as the reply target.
	 */
	View.OnClickListener clickLeftListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			handler.sendEmptyMessage(R.id.doGetting);
			ApiJob.getInstance().update(mContext, netHandler, sessionID, jobIdList, mDifficult, mQuestionTypeMap);
		}
	};
	
	/**
	 * Publish: sends the job ids with rightHandler as the reply target and no loading message.
	 */
	View.OnClickListener clickRightListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ApiJob.getInstance().publish(mContext, rightHandler, sessionID, jobIdList);
		}
	};
	
	/**
	 * On doSuccess it shows the publish toast and calls exitAllTmpActivity without finishing this
	 * screen; doError passes msg.obj to processErrorCode.
	 */
	Handler leftHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case R.id.doGetting:
				Validate.creatLoadingDialog(TeacherBookExerciseActivity.this, R.string.loading);
				break;
			case R.id.doSuccess:
				Validate.closeLoadingDialog();
				ResultStateInfo obj = (ResultStateInfo) msg.obj;
				Validate.Toast(TeacherBookExerciseActivity.this, R.string.publish_success);
				ManageActivity.getInstance().exitAllTmpActivity();
				break;
			case R.id.doError:
				Validate.closeLoadingDialog();
				ResultStateInfo info = (ResultStateInfo) msg.obj;
				info.processErrorCode(TeacherBookExerciseActivity.this);
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * On doSuccess it shows the publish toast, calls exitAllTmpActivity and then finishes this
	 * screen; doError passes msg.obj to processErrorCode.
	 */
	Handler rightHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case R.id.doGetting:
				Validate.creatLoadingDialog(TeacherBookExerciseActivity.this, R.string.loading);
				break;
			case R.id.doSuccess:
				Validate.closeLoadingDialog();
				ResultStateInfo obj = (ResultStateInfo) msg.obj;
				Validate.Toast(TeacherBookExerciseActivity.this, R.string.publish_success);
				ManageActivity.getInstance().exitAllTmpActivity();
				finish();
				break;
			case R.id.doError:
				Validate.closeLoadingDialog();
				ResultStateInfo info = (ResultStateInfo) msg.obj;
				info.processErrorCode(TeacherBookExerciseActivity.this);
				break;
			}
			super.handleMessage(msg);
		};
	};
}
