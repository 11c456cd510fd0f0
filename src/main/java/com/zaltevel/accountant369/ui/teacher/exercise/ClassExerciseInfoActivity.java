/*
 * Shows the details of one assigned exercise and loads its statistics. setupSkin reads a
 * serialized JobInfo and the user token first, because every later step reads them. initViews then
 * finds the views, attaches one shared listener to three rows and fills in the subject, the date
 * range and the completion count. loadExerciseStats sends an asynchronous statistics request whose
 * reply goes to infoHandler. Several fields are package-private so that other classes in this
 * package, such as ExerciseInfoClickListener, can read them.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.api.JobRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.view.customview.HistogramView;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.JobInfo;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

/**
 * 练习布置详情
 */
public class ClassExerciseInfoActivity extends SkinableActivity {
	private static final String TAG = "ClassExerciseInfoActivity";

	private TextView subjectNameText;
	private TextView assignTypeText;
	private TextView timeIntervalText;
	private TextView completeInfoText;
	private TextView answersReportText;
	TextView achievementsText;
	HistogramView histogramView;

    private View line1View;
    private View line2View;
    private View line3View;
    private View line4View;
    private View line5View;

	String classId;
	String className;
	String sessionId;

	JobInfo jobInfo;
	String jobName;

	private View.OnClickListener clickListener;

	int[] answerCounts = new int[]{0, 0, 0, 0, 0};

	/**
	 * These are forwarded to the student list as the "scoreAve" and "passRate" extras, and stay
	 * 0.0 until something assigns them.
	 */
	double scoreAverage;
	double passRate;

	/**
	 * infoHandler receives the getJobStatistics reply from loadExerciseStats, and statHandler
	 * receives the getJobPaper reply started from ExerciseInfoClickListener. Both are built with a
	 * reference to this activity.
	 */
	Handler infoHandler = new ClassExerciseInfoHandler(this);
	Handler statHandler = new ClassExercisePreviewHandler(this);

	/**
	 * Order matters: setupSkin sets jobInfo, jobName and sessionId, which initViews, bindInfo and
	 * loadExerciseStats read. initClickListener must run before initViews, which attaches
	 * clickListener to three rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_info);

		setupSkin();
		initClickListener();
		initViews();

		loadExerciseStats();
	}

    private void setupSkin(){
        // If the launching intent has no "exerciseInfo" extra, jobInfo is null and the next line
        // throws a NullPointerException.
        jobInfo = (JobInfo) getIntent().getSerializableExtra("exerciseInfo");
        jobName = jobInfo.jobName;
		// The token is sent with both the statistics request and the paper request.
		sessionId = UserManager.getInstance(ClassExerciseInfoActivity.this).getToken();
    }

	/**
	 * 初始化Views
	 */
	private void initViews(){
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, jobName);
        TopBarHelper.hideRight(this);

		subjectNameText = (TextView) findViewById(R.id.tv_subject_name);
		assignTypeText = (TextView) findViewById(R.id.tv_assign_type);
		timeIntervalText = (TextView) findViewById(R.id.tv_time_interval);
		completeInfoText = (TextView) findViewById(R.id.tv_complete_info);
		answersReportText = (TextView) findViewById(R.id.tv_answers_report);
		achievementsText = (TextView) findViewById(R.id.tv_achievements);

		histogramView = (HistogramView) findViewById(R.id.hv_histogram);

        line1View = findViewById(R.id.line1);
        line2View = findViewById(R.id.line2);
        line3View = findViewById(R.id.line3);
        line4View = findViewById(R.id.line4);
        line5View = findViewById(R.id.line5);

		// The listener tells the three rows apart by view id, so a fourth clickable row also needs
		// a new case there.
		assignTypeText.setOnClickListener(clickListener);
		completeInfoText.setOnClickListener(clickListener);
		answersReportText.setOnClickListener(clickListener);

		bindInfo();
	}

	/**
	 * 绑定信息
	 */
	private void bindInfo(){
		String subjectName = BasicDataCache.getSubjectName(this,jobInfo.subjectId);
		subjectNameText.setText(subjectName);
		// Both ends go through DateUtil.formatDate and are joined by the literal "至", giving
		// "start至end".
		timeIntervalText.setText(DateUtil.formatDate(jobInfo.createTime) + "至" + DateUtil.formatDate(jobInfo.endTime));
		// The completion count is shown as finished over total; for example, finishSum 12 and
		// studentSum 30 show "12/30".
		completeInfoText.setText(jobInfo.finishSum +"/" +jobInfo.studentSum);
	}

	/**
	 * 初始化点击事件监听器
	 */
	private void initClickListener(){
		clickListener = new ExerciseInfoClickListener(this);
	}

	private void loadExerciseStats(){
		// The call returns at once, and the result arrives later through infoHandler.
		JobRequest.getInstance().getJobStatistics(this, infoHandler, sessionId, jobInfo.jobId);
	}

	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		SkinBackground.applyBackground(this);

		// The mode picks which skin's resource each name resolves to. All five divider lines found
		// in initViews use the same "line_color_main" resource, so this method needs initViews to
		// have run first.
		int mode = SkinManager.getInstance(this).getMode();

        line1View.setBackgroundResource(SkinResources.getResId(mode,"line_color_main"));
        line2View.setBackgroundResource(SkinResources.getResId(mode,"line_color_main"));
        line3View.setBackgroundResource(SkinResources.getResId(mode,"line_color_main"));
        line4View.setBackgroundResource(SkinResources.getResId(mode,"line_color_main"));
        line5View.setBackgroundResource(SkinResources.getResId(mode,"line_color_main"));
	}
}
