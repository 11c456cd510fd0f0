/*
 * Drives one paper screen, where the user either answers questions or reviews a finished paper,
 * for the eleven paper types that reportPaperType names. initSkin copies intent extras into fields
 * and must run before loadPaperData, which needs context, userId and paperType from it. initViews
 * binds views, creates the PaperViewManager and answer-card dialog, then wires listeners.
 * loadPaperData picks one request by paperType and analysis mode, with replies going to
 * successHandler. setupQuestions then sorts, numbers and snapshots the questions and hands them to
 * the manager and to the subclass adapter. Submission and autosave share the questions list,
 * currentIndex/lastIndex timing and the isSubmitted flag, and onDestroy broadcasts the outcome.
 */
package com.zaltevel.accountant369.ui.paper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.model.ExamResultInfo;
import com.zaltevel.accountant369.model.Question;
import com.zaltevel.accountant369.model.ResultAssessmentInfo;
import com.zaltevel.accountant369.open.umeng.CrashReporter;
import com.umeng.analytics.MobclickAgent;

import app.api.AssessmentRequester;
import app.api.ExamApi;
import app.api.ExamApi2;
import app.api.JobRequest;
import app.api.NoteRequest;
import app.api.FreeExerciseApi;
import app.api.ErrorApi;
import app.api.CollectApi;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import popup.PaperSettingPopup;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply initSettingPopup and setupPagerAdapter; settingPopup and pagerAdapter are
 * never assigned in this class, yet showSettingPopup reads settingPopup right after
 * initSettingPopup and the refresh methods call pagerAdapter.
 */
public abstract class BasePaperActivity extends BaseVideoPaperActivity {
    private static final String TAG = "BasePaperActivity";
    
    // 试卷类型
    public static int paperType = 0;
    // 线下的专项练习时用
    protected String cardId;
    // 线上的（包括考试和作业）做卷的时候用
    protected String jobId;
    // 标题
    protected String title;
    // 卷名
    protected String paperName;
    /**
     * Never null after initSkin and passed unchanged to paperManager.setResultData.
     */
    protected String useFor;
    // 移除标记 ,用于做错练习，表示移除答对的题目
    protected boolean shouldRemove;
    // 是否查看试卷
    protected boolean isShowAnalysis = false;
    /**
     * These three ids default to 0 when the intent omits them and are sent as-is in the collect,
     * note and wrong-question page requests.
     */
    protected int subjectId = 0;
    protected int chapterId = 0;
    protected int sectionId = 0;
    // 习题列表
    protected List<Question> questions;

    // 难度系数
    protected double difficult;
    // 习题类型列表
    protected Map<String, Integer> questionTypeMap;

    // 页面退出过程标识
    protected boolean finished = false;
    /**
     * Set to this in initSkin; it stays null until then, and the API calls and toasts use it.
     */
    protected Activity context = null;
    protected Activity parentActivity = null;
    // 登陆用户
    protected String userId = "";

    // 最后一道题的Index
    protected int lastIndex = 0;
    // 当前题目Index
    protected int currentIndex = 0;
    // 试卷总题目数量
    protected int totalCount = 0;

    protected List<Fragment> fragments = new ArrayList<Fragment>();
    
    // 页面组件
    protected View topbarLine;
    protected LinearLayout topbarLayout;
    protected ImageView leftButton;
    protected Chronometer timer;
    protected TextView titleText;
    protected LinearLayout answerCardLayout;
    protected ImageView answerCardIcon;
    protected TextView answerCardText;
    protected LinearLayout analysisLayout;
    protected CheckBox analysisCheckBox;
    protected LinearLayout paperSettingLayout;
    protected ImageView paperSettingIcon;
    protected TextView paperSettingText;

    protected LinearLayout paperNameLayout;
    protected TextView paperNameText;
    protected TextView pageText;
    protected TextView totalPageText;
    protected TextView paperTypeText;

    protected RelativeLayout paperContentLayout;
    protected ViewPager contentPager;

    protected LinearLayout bottomLayout;
    protected ImageButton subPaperButton;
    protected PaperSettingPopup settingPopup;
    protected LayoutInflater layoutInflater;

    PagerAdapter pagerAdapter;
    protected int position;

    // 页视图管理类
    PaperViewManager paperManager = null;
    PreloadAnswerCardDialog answerCardDialog = null;

    // 页序号从第几页开始
    protected int startPage = 1;
    // 页面数量限制
    protected int pageLimit = 15;

    // 定时器开关
    protected boolean timingEnabled = false;
    protected boolean enabled = true;
    protected boolean flag = false;
    // 题目字体缩放、
    protected float textSize = 17f;
    // 字体大小ID的集合
    protected float[] fontSizes = QuestionUtils.FONT_SIZES;

    // 是否进行提交试卷
    private boolean paperSubmitted = false;
    // 是否提交答案
    private boolean isSubmitted = false;

    // 从服务器获取到的题目
    protected List<Question> originalQuestions = new ArrayList<Question>();
    // 是否自动翻页
    protected boolean autoNext = true;

    // 作业ID列表
    protected List<String> jobIds = new ArrayList<String>();

    // 做答题结果数据
    protected ExamResultInfo examResult = null;

    // 专项测试是否需要清除答题记录
    protected boolean cleanAnswerSet = false;

    // 点击事件监听
    View.OnClickListener clickListener = new BasePaperClickListener(this);
    
    // 信息响应
    Handler successHandler = new SuccessHandler(this);
    Handler errorHandler = new ErrorHandler(this);
    Handler loadingHandler = new LoadingHandler(this);
    
    // 后台同步间隔时间 5分钟
    protected static final long DEFAULT_SYNC_INTERVAL = 5 * 60 * 1000;
    
    // 退出Handler
    Handler exitHandler = new ExitHandler(this);
    // 键盘监听
    DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

    /**
     * 初始化变量
     */
    protected void initSkin() {
        // Must come first: the UserManager lookup below and the analytics event in reportPaperType
        // both use context.
        context = this;
        userId = UserManager.getInstance(context).getToken();

        // 获取传值
        Intent intent = getIntent();
        // A missing extra yields 1; the check below also turns 0 or negatives into 1, so paperType
        // is at least 1 afterwards.
        paperType = intent.getIntExtra("paperType", 1);
        jobId = intent.getStringExtra("jobId");
        cardId = intent.getStringExtra("cardId");
        isShowAnalysis = intent.getBooleanExtra("isShowAnalysis", false);
        // Prepending "" turns a missing extra into the text "null", so title, paperName and useFor
        // are never null references.
        title = "" + intent.getStringExtra("title");
        paperName = "" + intent.getStringExtra("paperName");
        useFor = "" + intent.getStringExtra("useFor");
        shouldRemove = intent.getBooleanExtra("remove", false);
        // Null when the extra is absent; setupQuestions treats null or empty as no result and
        // shows a toast.
        questions = (List<Question>) intent.getSerializableExtra("listQuestion");
        subjectId = intent.getIntExtra("subjectId", 0);
        chapterId = intent.getIntExtra("chapterId", 0);
        sectionId = intent.getIntExtra("sectionId", 0);
        LogUtil.debug(TAG, "subjectId:" + subjectId +" paperType:"+paperType+" isShowAnalysis:"+isShowAnalysis);
        difficult = intent.getDoubleExtra("difficult", 0.1);
        questionTypeMap = (HashMap<String, Integer>) intent.getSerializableExtra("questionTypeMap");
        String[] jobIdArray = intent.getStringArrayExtra("jobIdArray");
        // Without a non-empty array jobIds keeps its empty ArrayList; Arrays.asList gives a
        // fixed-size list backed by the array, so add or remove on it would throw.
        if (jobIdArray != null && jobIdArray.length > 0) {
            jobIds = Arrays.asList(jobIdArray);
        }
        cleanAnswerSet = intent.getBooleanExtra("cleanAnswerSet", false);

        if (paperType <= 0) {
            paperType = 1;
            LogUtil.error(TAG, "ERROR_PaperType NOT set");
        }

        this.layoutInflater = this.getLayoutInflater();

        // Runs after the correction above, so 0 or a negative never reaches the switch.
        reportPaperType();

    }

    /**
     * Maps paperType to a module label stored in moduleName and logs one analytics event with it,
     * for example 6 gives PAPER_TYPE_JOB; values above 11 fall back to TAG.
     */
    private void reportPaperType() {
        switch (paperType) {
            case 1:
                moduleName = "PAPER_TYPE_EXAM";
                break;
            case 2:
                moduleName = "PAPER_TYPE_WRONG";
                break;
            case 3:
                moduleName = "PAPER_TYPE_COLLECT";
                break;
            case 4:
                moduleName = "PAPER_TYPE_FREE";
                break;
            case 5:
                moduleName = "PAPER_TYPE_CHAPTER";
                break;
            case 6:
                moduleName = "PAPER_TYPE_JOB";
                break;
            case 7:
                moduleName = "PAPER_TYPE_NOTE";
                break;
            case 8:
                moduleName = "PAPER_TYPE_TEACHER";
                break;
            case 9:
                moduleName = "PAPER_TYPE_TEACHER_LOOK";
                break;
            case 10:
                moduleName = "PAPER_TYPE_WEAK";
                break;
            case 11:
                moduleName = "PAPER_TYPE_SIMULATION";
                break;
            default:
                moduleName = TAG;
                break;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // The key is spelled exactly as shown, and getDebugInfo uses the same spelling.
        map.put("moudleName", moduleName);
        MobclickAgent.onEvent(context, "paperId", map);
    }

    private String moduleName;

    @Override
    protected void initViews() {
        // The parent's views are bound first; the lookups below assume the layout is already set.
        super.initViews();

        // 获取TopBar组件
        topbarLine = (View) findViewById(R.id.topbar_line);
        leftButton = (ImageView) findViewById(R.id.iv_left);
        timer = (Chronometer) findViewById(R.id.chronometer);
        titleText = (TextView) findViewById(R.id.tv_title);
        answerCardLayout = (LinearLayout) findViewById(R.id.ll_answer_card);
        answerCardIcon = (ImageView) findViewById(R.id.iv_answer_card);
        answerCardText = (TextView) findViewById(R.id.tv_answer_card);
        analysisLayout = (LinearLayout) findViewById(R.id.ll_topbar_analysis);
        analysisCheckBox = (CheckBox) findViewById(R.id.cb_topbar_analysis);
        paperSettingLayout = (LinearLayout) findViewById(R.id.ll_paper_setting);
        paperSettingText = (TextView) findViewById(R.id.tv_paper_setting);
        paperSettingIcon = (ImageView) findViewById(R.id.iv_paper_setting);

        // 获取试卷信息组件
        paperNameLayout = (LinearLayout) findViewById(R.id.ll_paper_name);
        paperNameText = (TextView) findViewById(R.id.tv_paper_name);
        pageText = (TextView) findViewById(R.id.tv_page);
        totalPageText = (TextView) findViewById(R.id.tv_total_page);
        paperTypeText = (TextView) findViewById(R.id.tv_paper_type);

        // 获取题目内容显示组件
        paperContentLayout = (RelativeLayout) findViewById(R.id.rl_paper_content);
        contentPager = (ViewPager) findViewById(R.id.vp_content);

        // 获取底部按钮
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        subPaperButton = (ImageButton) findViewById(R.id.ibtn_sub_paper);

        // Built only here, so every later use of paperManager depends on initViews having run.
        paperManager = new PaperViewManager(this);
        answerCardDialog = new PreloadAnswerCardDialog();

        // Must follow the findViewById calls, since it sets listeners on the fields they assign.
        bindListeners();
    }

    protected void bindListeners() {
        // 返回按钮监听
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
        
        // 面板等注册监听
        answerCardLayout.setOnClickListener(clickListener);
        analysisLayout.setOnClickListener(clickListener);
        paperSettingLayout.setOnClickListener(clickListener);

        bottomLayout.setOnClickListener(clickListener);

        subPaperButton.setOnClickListener(clickListener);
        
        // 查看解析勾选注册监听
        analysisCheckBox.setOnCheckedChangeListener(new AnalysisCheckedListener(this));
        // Stops the framework from restoring the checked state after recreation, which would
        // otherwise fire the listener registered just above.
        analysisCheckBox.setSaveEnabled(false);
    }

    /**
     * 加载网络数据
     */
    protected void loadNetData() {
        // 初始化试卷数据
        loadPaperData(paperType);
    }

    public boolean isShowAnalysis() {
        return isShowAnalysis;
    }

    /**
     * Read by updateQuestionHeader and showAnswerCard; only updateServerTime can change it.
     */
    public boolean isAnswerPublished() {
        return answerPublished;
    }

    // 答案是否已公布
    protected boolean answerPublished = true;

    /**
     * 加载试卷数据从网络
     * 
     * @param paperType
     */
    public void loadPaperData(final int paperType) {
        LogUtil.debug(TAG, "initNetData=" + paperType + ",mIsShowAnalysis=" + isShowAnalysis);
        // Loading is signalled before the switch, so types 8, 9 and any unknown type get the
        // loading message but no request.
        loadingHandler.sendEmptyMessage(R.id.doGetting);
        switch (paperType) {
            case 1:
                // 考试卷
                if (isShowAnalysis()) {
                    // 查看解析
                    // 获取做卷的结果
                    ExamApi2.getInstance().getExamResult(context, successHandler, userId, cardId, 1, 10007);
                } else {
                    // Answering mode loads the paper by jobId rather than cardId.
                    ExamApi2.getInstance().loadExamByPaperId(context, successHandler, userId, jobId, 10001);
                }
                break;
            case 4:
                if (isShowAnalysis()) {
                    ExamApi2.getInstance().getExamResult(context, successHandler, userId, cardId, 1, 10007);
                } else {
                    // 自由组卷
                    FreeExerciseApi.getInstance().loadFreeExercises(context, successHandler, userId, subjectId, 15, 10003);
                }
                break;
            case 5:
                if (isShowAnalysis()) {
                    ExamApi2.getInstance().getExamResult(context, successHandler, userId, cardId, 1, 10007);
                } else {
                    // 章节习题
                    ExamApi.getInstance().loadChapterExercises(context, successHandler, userId, sectionId, 1, 100, 10002);
                }
                break;
            case 6:
                if (isShowAnalysis()) {
                    // Job review uses JobRequest with jobId instead of the cardId used by the
                    // other review branches.
                    JobRequest.getInstance().getJobResult(context, successHandler, userId, jobId, 1, 10007);
                } else {
                    // 作业
                    JobRequest.getInstance().loadJobPaper(context, successHandler, userId, jobId, 10006);
                }
                break;
            case 3:
                // 收藏
                CollectApi.getInstance().getCollectQuestionPage(context, successHandler, userId, subjectId, chapterId, sectionId, 1, 100, 10004);
                break;
            case 7:
                // 笔记
                NoteRequest.getInstance().getNoteQuestionPage(context, successHandler, userId, subjectId, chapterId, sectionId, 1, 100, 10008);
                break;
            case 2:
                // 错误
                ErrorApi.getInstance().getErrorQuestionPage(context, successHandler, userId, subjectId, chapterId, sectionId, 1, 100, 10005);
                break;
            case 10:
                // 智能组卷，弱点训练
                if (isShowAnalysis()) {
                    ExamApi2.getInstance().getExamResult(context, successHandler, userId, cardId, 1, 10007);
                } else {
                    // With a jobId the weak-point paper loads exactly like an exam, using the same
                    // call and code 10001 as type 1; without one a fresh weak-question set is
                    // requested.
                    if (!TextUtils.isEmpty(jobId)) {
                        ExamApi2.getInstance().loadExamByPaperId(context, successHandler, userId, jobId, 10001);
                    } else {
                        AssessmentRequester.getInstance().getWeakQuestions(context, successHandler, userId, subjectId, 10011);
                    }
                }
                break;
            case 11:
                // 智能组卷，仿真题卷
                if (isShowAnalysis()) {
                    ExamApi2.getInstance().getExamResult(context, successHandler, userId, cardId, 1, 10007);
                } else {
                    AssessmentRequester.getInstance().getSimulationQuestions(context, successHandler, userId, subjectId, 10012);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取进行题目重新排序和可视化处理
     */
    protected void setupQuestions() {
        // 处理数据，显示页视图
        if (questions != null && questions.size() > 0) {
            // 收藏、做错、笔记、章节、自由组卷的题目排序
            if (paperType == 3
                    || paperType == 2 || paperType == 7
                    || paperType == 5
                    || paperType == 4) {
                // Only collect, wrong, note, chapter and free papers are reordered; exam, job and
                // smart papers keep server order.
                Collections.sort(questions, new QuestionComparator());
            }

            // Numbers are 1-based and assigned after sorting, for example three questions get 1, 2
            // and 3; updateQuestionHeader shows this number rather than the pager position.
            for (int i = 0; i < questions.size(); i++) {
                questions.get(i).questionIndex = i + 1;
            }

            originalQuestions.clear();
            // The snapshot holds the same Question objects, so answers recorded later are visible
            // through both lists.
            originalQuestions.addAll(questions);
            
            QuestionUtils.arrangeQuestions(questions);
            // 显示内容
            if (isShowAnalysis()) {
                // 计算做题的结果分数
                if (paperType == 3
                        || paperType == 2
                        || paperType == 7
                        || paperType == 5
                        || paperType == 4) {
                    // For these five types the score is computed locally; other types keep
                    // whatever examResult already holds.
                    buildExamResult();
                }
            } else {
                // Starts timing for the current question; currentIndex may come from saved state
                // in onCreate, so it must lie within the list.
                questions.get(currentIndex).startTime = DateUtil.getCurrentTime();
                LogUtil.debug(TAG, String.format("currIndex:%d startTime:%s", currentIndex, questions.get(currentIndex).startTime));
            }
            

             // Releasing first lets setupQuestions run again on a reload without setting up the
             // manager twice.
             if(paperManager.isSetUp()) {
                 paperManager.release();
             }
             
             paperManager.setUp(paperName, questions, isShowAnalysis, paperType,
             contentPager, timer);
 
             // The subclass adapter is built after the manager is set up with the new list.
             setupPagerAdapter();
             
             // 设置答案卡数据
             if (isShowAnalysis()) {
                 paperManager.setResultData(useFor, examResult, autoNext, weakPoints);
             }
        } else {
            // Reached for both null and empty lists; no pager is set up in that case.
            DialogUtils.showToast(context, getResources().getString(R.string.noResult));
        }

    }

    protected void fillExamResult(ExamResultInfo examResult) {
        // Copies the card's timing and score fields up into result, clears answerState, zeroes
        // lastScore and sets questionCount from the question list; it returns quietly when
        // examResult or card is null, and any exception is reported with debug info, which can
        // leave the copy partial.
        try {
            if (examResult == null) {
                return;
            }
            if (examResult.result.card == null) {
                return;
            }
            // 将card中的数据复制到结果中
            examResult.result.cardId = examResult.result.card.cardId;

            examResult.result.passState = examResult.result.card.passState;

            examResult.result.score = examResult.result.card.score;

            examResult.result.answerState = "";
            
            examResult.result.beginTime = examResult.result.card.beginTime;
            examResult.result.submitTime = examResult.result.card.submitTime;
            examResult.result.pauseTime = examResult.result.card.pauseTime;
            examResult.result.answerDuration = examResult.result.card.answerDuration;
            examResult.result.passScore = examResult.result.card.passScore;
            examResult.result.total = examResult.result.card.total;
            
            examResult.result.lastScore = 0.0;
            
            examResult.result.questionCount = examResult.result.questions.size();

        } catch (Exception e) {
            reportException(e);
        }
    }

    /**
     * 生成用于显示的结果内容
     */
    public void buildExamResult() {
        // A fresh result replaces this.examResult only at the end; its question list is the same
        // object as questions, not a copy.
        ExamResultInfo examResult = new ExamResultInfo();
        examResult.result = new ExamResultInfo.Result();
        examResult.result.questions = questions;
        examResult.result.cardId = cardId;
        examResult.result.submitTime = DateUtil.getCurrentTime();

        QuestionUtils.arrangeQuestions(questions);
        
        examResult.result.questionCount = questions.size();
        examResult.result.answerDuration = 0;
        int rightCount = 0;
        // For example 10 questions with 7 right give rightCount 7 and errorCount 3, and times of
        // 30 and 45 sum to an answerDuration of 75.
        for (int i = 0; i < questions.size(); i++) {
            if (QuestionUtils.isAnswerRight(questions.get(i))) {
                rightCount++;
            }
            // 累计做题时间
            examResult.result.answerDuration += questions.get(i).time;
        }
        
        examResult.result.rightCount = rightCount;
        examResult.result.errorCount = examResult.result.questionCount
                - rightCount;
        this.examResult = examResult;

    }

    /**
     * 根据服务器时间判断答案是否已公布
     * @param examResult
     */
    protected void updateServerTime(ExamResultInfo examResult) {
        try {
            if (isShowAnalysis() && examResult != null && examResult.result != null && examResult.result.job != null) {
                // Published means server time has reached the publish time; for example server
                // 1000 against publish 1200 gives false, and the header then stops marking wrong
                // answers red.
                answerPublished = examResult.result.job.serverTime >= examResult.result.job.publishAnswerTime;
            }
        } catch (Exception e) {
            reportException(e);
        }
        
    }

    /**
     * 更新顶部栏
     */
    protected void updateTopbar() {
        // 计时器控制
        if (!isShowAnalysis()) {
            // 启动计时器
            timer.setBase(SystemClock.elapsedRealtime());
            timer.setVisibility(View.VISIBLE);
            timer.start();
            titleText.setVisibility(View.GONE);
        } else {
            // 停止计时器
            timer.setVisibility(View.GONE);
            timer.stop();
        }

        // 查看解析控制
        switch (paperType) {
            // The analysis toggle exists only for wrong, collect and chapter papers, and only
            // until they are submitted.
            case 2:
            case 3:
            case 5:
                if (paperSubmitted) {
                    analysisLayout.setVisibility(View.GONE);
                } else {
                    analysisLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                analysisLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 更新题目头部信息（题目类型、卷名、显示页码）
     */
    protected void updateQuestionHeader() {
        // 设置题目头部显示
        paperNameText.setText(paperName);
        // Shows the number assigned in setupQuestions, so after refreshWrongQuestions filters the
        // list, the first page may read 4 while the total reads the filtered size, such as 3.
        pageText.setText("" + questions.get(currentIndex).questionIndex);
        totalPageText.setText("" + questions.size());
        paperTypeText.setText(ConstParam.getCHQuestionType(questions.get(currentIndex).questionType));

        // 显示对错
        if (isShowAnalysis() && isAnswerPublished()) {
            // The wrong-answer colour is used only in review mode and only once answers are
            // published; otherwise the topbar colour is kept.
            if (QuestionUtils.isAnswerRight(questions.get(currentIndex))) {
                paperNameLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_topbar));
            } else {
                paperNameLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_wrong_answer));
            }
        } else {
            paperNameLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_topbar));
        }
    }

    /**
     * 提交卷子
     */
    public void submitPaper(boolean showLoading) {
        // Both flags are set before the switch, so they stay set even in the branches that stop
        // early on a missing network.
        isSubmitted = true;
        finished = true;

        switch (paperType) {
            case 6:
                // 作业
                if (!NetworkManager.isNetworkAvailable(context)) {
                    DialogUtils.showToastRes(context, R.string.checkNetwork);
                    break;
                }

                if (showLoading) {
                    // 显示加载进度条
                    Message message = new Message();
                    message.what = R.id.doGetting;
                    loadingHandler.sendMessage(message);
                }

                // Final job submission passes 1 where onPause's autosave passes 0.
                JobRequest.getInstance().submitJobAnswers(context, successHandler, userId, jobId, QuestionUtils.toPaperQuestions(questions), 1, 2003);
                break;
            case 3:// fallthrough
            case 2:
                // Wrong and collect papers are scored on the device; the result is posted straight
                // to successHandler with doSuccess and 2010, the same code that the server
                // submissions of types 4 and 5 use.
                paperSubmitted = true;

                buildExamResult();

                // Only wrong-question practice opened with the remove extra deletes the questions
                // now answered right.
                if (paperType == 2 && shouldRemove) {
                    // 将答对的题目移出做错的题目
                    submitRightQuestions();
                }

                Message message = new Message();
                message.what = R.id.doSuccess;
                message.arg1 = 2010;
                message.obj = examResult;
                successHandler.sendMessage(message);
                break;
            case 4:
                ExamApi2.getInstance().submitExam(context, successHandler, userId, cardId, QuestionUtils.toPaperQuestions(questions), 1, 2010);
                break;
            case 1:
            case 10: // 弱点训练，智能组卷
            case 11: // 仿真题卷
                if (!NetworkManager.isNetworkAvailable(context)) {
                    DialogUtils.showToastRes(context, R.string.checkNetwork);
                    break;
                }

                if (showLoading) {
                    // 显示加载进度条
                    Message messageExam = new Message();
                    messageExam.what = R.id.doGetting;
                    loadingHandler.sendMessage(messageExam);
                }
                
                // 考试和随堂联系的卷子
                ExamApi2.getInstance().submitExam(context, successHandler, userId, cardId, QuestionUtils.toPaperQuestions(questions), 1, 2003);
                break;
            case 5:
                // 章节习题
                isSubmitted = false;
                paperSubmitted = true;

                ExamApi2.getInstance().submitExam(context, successHandler, userId, cardId, QuestionUtils.toPaperQuestions(questions), 0, 2010);
                break;
            default:
                break;
        }
    }

    /**
     * 将答对的题目从做错练习中移除
     */
    public void submitRightQuestions() {
        try {
            // 将做错练习的答对题目从做错练习中移除
            List<String> questionIds = new ArrayList<String>();
            // Collects ids of questions answered right; an empty list is still sent to
            // deleteErrorQuestions.
            for (int i = 0; i < questions.size(); i++) {
                if (QuestionUtils.isAnswerRight(questions.get(i))) {
                    questionIds.add(questions.get(i).questionId);
                }
            }
            ErrorApi.getInstance().deleteErrorQuestions(context, successHandler, userId, questionIds, 2004);
        } catch (Exception e) {
            reportException(e);
        }
    }

    /**
     * 收藏题目
     */
    protected void collectQuestion() {
        // The local flag is set before the request and is not reverted here, so the setting popup
        // reads it as collected right away.
        questions.get(currentIndex).collectFlag = 1;
        Question question = questions.get(currentIndex);
        CollectApi.getInstance().addCollectQuestion(context, successHandler, userId, question.questionId, 2004);
    }

    /**
     * 取消收藏
     */
    protected void cancelCollect() {
        questions.get(currentIndex).collectFlag = 0;
        Question question = questions.get(currentIndex);
        List<String> questionList = new ArrayList<String>();
        // Only the first and single id is sent, as a plain string.
        questionList.add(question.questionId);
        
        CollectApi.getInstance().deleteCollectQuestion(context, successHandler, userId, questionList.get(0), 2004);
    }

    /**
     * 设置底部栏所在布局的可见性
     * 
     * @param visibility
     */
    public void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }

    /**
     * 设置当前页面的索引
     * 
     *@param position
     */
    public void setPageIndex(int position) {
        // Delegates paging to the manager rather than moving contentPager directly.
        paperManager.setCurrentItem(position);
    }

    public void showAnswerCard(int position) {
        // The same isShowAnalysis value is passed twice, once negated, alongside the publish state
        // and paper type.
        answerCardDialog.show(this, paperName, position, questions,
                !isShowAnalysis, isShowAnalysis, answerPublished, paperType);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * 记录题目时间
     */
    protected void recordQuestionTime() {
        // lastIndex must point at the question being left before this is called. Only that index
        // is bounds-checked. The interval is added to the question being left, then timing
        // restarts on the current one. With timing disabled or in analysis mode, nothing is
        // recorded.
        if (timingEnabled && !isShowAnalysis && lastIndex < questions.size()) {
            questions.get(lastIndex).endTime = DateUtil.getCurrentTime();
            // Time accumulates across visits, for example 40 already stored plus an interval of 25
            // gives 65, in the unit DateUtil.getDuration returns.
            questions.get(lastIndex).time += DateUtil
                    .getDuration(questions.get(lastIndex).startTime,
                            questions.get(lastIndex).endTime);
            LogUtil.debug(TAG, "Index : " + lastIndex + " time : "
                    + questions.get(lastIndex).time);
            questions.get(currentIndex).startTime = DateUtil.getCurrentTime();
        }
    }

    public void showSettingPopup() {
        try {
            // The popup is rebuilt through the subclass on every show, then shown with the current
            // question's collect flag; the icon and text turn to the chosen state until
            // hideSettingPopup restores them.
            initSettingPopup();
            if (questions != null) {
                settingPopup.show(paperSettingLayout,
                        questions.get(currentIndex).collectFlag);
                paperSettingIcon.setImageResource(R.drawable.icon_paper_setting_choose);
                paperSettingText.setTextColor(getResources().getColor(
                        R.color.text_color_green));
            }
        } catch (Exception e) {
            // Failures, including a missing settingPopup, are reported with debug info instead of
            // crashing.
            reportException(e);
        }
        
    }

    public void hideSettingPopup() {
        settingPopup.dismiss();

        paperSettingIcon.setImageResource(R.drawable.icon_paper_setting_normal);
        paperSettingText.setTextColor(getResources().getColor(
                R.color.text_color_paper));
    }

    @Override
    protected void applySkin() {
    }

    /**
     * ***********以下为Activity生命周期************
     */

    @Override
    protected void onStart() {
        super.onStart();
        
        // 启动后台同步
        startBackgroundSync();
        
    }
    
    @Override
    protected void onPause() {
        try {
            // Autosaves progress when the screen is left: wrong, collect and note papers never
            // autosave, job papers need a jobId and all others a cardId.
            switch (paperType) {
                case 2:// fallthrough
                case 3:// fallthrough
                case 7:// fallthrough
                    break;
                case 6:
                    if (TextUtils.isEmpty(jobId)) {
                        LogUtil.error(TAG, " server have something problem...");
                        break;
                    }
                    if (!isShowAnalysis() && !isSubmitted) {
                        // Pointing lastIndex at the current question makes recordQuestionTime
                        // close that question's interval and restart it on the same question.
                        lastIndex = currentIndex;
                        recordQuestionTime();
                        // Mode 0 and code 2009 distinguish this autosave from the final
                        // submission.
                        JobRequest.getInstance().submitJobAnswers(context, successHandler, userId, jobId, QuestionUtils.toPaperQuestions(questions), 0, 2009);
                    }
                    break;
                default:
                    if (TextUtils.isEmpty(cardId)) {
                        LogUtil.error(TAG, " server have something problem...");
                        break;
                    }
                    if (!isShowAnalysis() && !isSubmitted) {
                        lastIndex = currentIndex;
                        recordQuestionTime();
                        ExamApi2.getInstance().submitExam(context, successHandler, userId, cardId, QuestionUtils.toPaperQuestions(questions), 0, 2009);
                    }
                    break;
            }
        } catch (Exception e) {
            reportException(e);
        }
        
        // Called after the try block, so the parent still pauses when the autosave throws.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        finished = true;
        
        // Broadcast on every destroy, submitted or not, so listeners receive paper type, ids and
        // the submit flag.
        Intent doPaperResult = new Intent();
        doPaperResult.putExtra("paperType", paperType);
        doPaperResult.putExtra("jobId", jobId);
        doPaperResult.putExtra("chapterId", chapterId);
        doPaperResult.putExtra("sectionId", sectionId);
        doPaperResult.putExtra("isSubmitPaper", isSubmitted);
        doPaperResult.setAction("com.zaltevel.accountant369.ui.paper.DO_PAPER_RESULT");
        sendBroadcast(doPaperResult);
    }

    /**
     * 刷新错题
     */
    protected void refreshWrongQuestions() {
        // Rebuilds the visible list from the snapshot, keeping questions not answered right, for
        // example 10 originals with 7 right leave 3 pages; currentIndex is not reset here.
        questions.clear();

        for (int i = 0; i < originalQuestions.size(); i++) {
            if (!QuestionUtils.isAnswerRight(originalQuestions.get(i))) {
                questions.add(originalQuestions.get(i));
            }
        }

        pagerAdapter.notifyDataSetChanged();

        // When already on page 0 the pager is stepped to page 1 and back, so a page-change pass
        // still runs for the first page.
        if (currentIndex != 0) {
            contentPager.setCurrentItem(0, false);
        } else {
            contentPager.setCurrentItem(1, false);
            contentPager.setCurrentItem(0, false);
        }

        // The manager is rebuilt over the filtered list with the existing examResult and
        // weakPoints.
        if(paperManager.isSetUp()) {
            paperManager.release();
        }
        
        paperManager.setUp(paperName, questions, isShowAnalysis,
                paperType, contentPager, timer);
        paperManager.setResultData(useFor, examResult, autoNext, weakPoints);
        LogUtil.error(TAG, " wrong adapter.........................num:"
                + questions.size() + " ");
    }

    /**
     * 刷新所有
     */
    protected void refreshAllQuestions() {
        // Restores every question in snapshot order, which is the sorted order from before
        // arrangeQuestions.
        questions.clear();
        questions.addAll(originalQuestions);

        pagerAdapter.notifyDataSetChanged();

        if (currentIndex != 0) {
            contentPager.setCurrentItem(0, false);
        } else {
            contentPager.setCurrentItem(1, false);
            contentPager.setCurrentItem(0, false);
        }

        if(paperManager.isSetUp()) {
            paperManager.release();
        }
        paperManager.setUp(paperName, questions, isShowAnalysis,
                paperType, contentPager, timer);
        paperManager.setResultData(useFor, examResult, autoNext, weakPoints);
        LogUtil.error(TAG, " all adapter.........................num:" + questions.size());
    }
    
    

   
    protected void startBackgroundSync() {
        // 仅作业且非查看解析时启动同步线程
        if (paperType == 6 && !isShowAnalysis()) {
            new Thread(new JobSyncTask(this)).start();
        } else {
            LogUtil.debug(TAG,
                    String.format(
                            "Do not start thread, because of paperType:%d, showAnalysis:%b, jobId:%s",
                            paperType, isShowAnalysis(), jobId));
        }
    }
    
    protected abstract void initSettingPopup();
    
    protected abstract void setupPagerAdapter();
    
    /**
     * Sets result code 111 with the question and right counts; a null result sets no result at
     * all.
     */
    protected void setResultIntent(ExamResultInfo examResult) {
        if (examResult != null) {
            Intent intent = new Intent();
            intent.putExtra("count", examResult.result.questionCount);
            intent.putExtra("rightCount", examResult.result.rightCount);

            // Job papers report the current time as finish time; others report the result's
            // submitTime.
            if (6 == paperType) {
                intent.putExtra("finishTime", DateUtil.getCurrentTime());
            } else {
                intent.putExtra("finishTime", examResult.result.submitTime);
            }

            setResult(111, intent);
        }
    }

    /**
     * Starts empty and is passed with examResult to every paperManager.setResultData call.
     */
    protected List<ResultAssessmentInfo.WeakPoint> weakPoints = new ArrayList<ResultAssessmentInfo.WeakPoint>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under currIndex and read back in onCreate, so recreation returns to the same
        // question.
        outState.putInt("currIndex", currentIndex);
        

        LogUtil.debug(TAG, "onSaveInstanceState() currIndex:"+currentIndex);
        
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if(savedInstanceState != null) {
            // Restored after the parent's onCreate returns; with no saved state currentIndex keeps
            // its default of 0.
            currentIndex = savedInstanceState.getInt("currIndex");
        }
        
        LogUtil.debug(TAG, "onCreate() currIndex:"+currentIndex);
    }

    /**
     * Builds newline-separated lines of ids, index, type, module label and paper name, used as the
     * message in reportException.
     */
    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("cardId:" + cardId);
        sb.append("\n");
        sb.append("jobId:" + jobId);
        sb.append("\n");
        sb.append("currentIndex:" + currentIndex);
        sb.append("\n");
        sb.append("paperType:" + paperType);
        sb.append("\n");
        sb.append("moudleName:" + moduleName);
        sb.append("\n");
        sb.append("paperName:" + paperName);
        return sb.toString();
    }
    
    private void reportException(Exception e) {
        String debugInfo = getDebugInfo();
        // The debug text becomes the new exception's message, with the caught exception kept as
        // its cause.
        Exception exception = new Exception(debugInfo, e);
        CrashReporter.report(this, exception);    
    }
}
