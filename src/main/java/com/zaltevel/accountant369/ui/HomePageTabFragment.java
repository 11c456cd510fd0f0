/*
 * Builds the home tab: an ability chart with score and percent, an advert pager, rows for
 * chapters, weak-item practice and class exercises, a floating practice button and a one-time
 * guide overlay. onCreateView sets the order. initActivity reads token, cert id, subject id and
 * user type from UserManager. initHandlers creates the handlers, and bindViews finds the views and
 * sets their visibility from that state. loadData then sends the requests to those handlers, and
 * finally a paper-result receiver is registered, which onDestroyView unregisters.
 */
package com.zaltevel.accountant369.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.AdvertApi;
import app.api.AssessmentRequester;
import app.api.ExamApi2;
import com.zaltevel.accountant369.ui.manager.GuideSettings;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.manager.ExamTypeChecker;
import com.zaltevel.accountant369.ui.paper.ExerciseLauncher;

import com.github.mikephil.charting.charts.LineChart;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.model.ResultAssessmentInfo;
import com.zaltevel.accountant369.ui.bar.TopbarChoiceSubject;
import com.zaltevel.accountant369.ui.common.BaseOpFragment;
import com.zaltevel.accountant369.ui.dialog.DialogHelper;
import com.zaltevel.accountant369.ui.manager.SubjectIdManager;
import com.zaltevel.accountant369.ui.student.AbilityChartHelper;
import com.zaltevel.accountant369.ui.student.AbilityForecastActivity;
import com.zaltevel.accountant369.ui.student.ChapterListActivity;
import com.zaltevel.accountant369.ui.student.ClassExerciseListActivity;

import java.util.ArrayList;

public class HomePageTabFragment extends BaseOpFragment implements View.OnClickListener {
	private static final String TAG = HomePageTabFragment.class.getName();

	/**
	 * index is ignored; every instance starts with an empty arguments Bundle.
	 */
	public static Fragment newInstance(int index) {
		Fragment fragment = new HomePageTabFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage_tab, null);
		// Must run first: setupPager inside bindViews reads userType, accountType, guideShown and
		// currentDate, and loadData needs the token and subject id.
		initActivity();
		// The handlers must exist before loadData passes them to the request calls.
		initHandlers();
		bindViews(view);
		loadData();
		// Paired with the unregister in onDestroyView; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerPaperReceiver();
		return view;
	}
	
	@Override
	protected void initActivity() {
		super.initActivity();
        selectedTabId = R.id.ll_bottom_exercise;
        // Today's date as year-month-day text, shown later in dateText.
        currentDate = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
		userToken = UserManager.getInstance(context).getToken();
		// The stored cert id serves as accountType; its values 1 and 2 decide which rows and
		// requests appear.
		accountType = UserManager.getInstance(context).getCertId();
		subjectId = UserManager.getInstance(context).getSubjectId();
		userType = UserManager.getInstance(activity).getUserTypeText();

        initialPage = 1;
		// Starts null, so a chart click made before it is set passes a null extra.
		assessmentInfo = null;
		
		GuideSettings guide = new GuideSettings();
		// When true, the floating practice row stays hidden in setupPager, in resetChart and after
		// the guide is dismissed.
		guideShown = guide.isFloatHidden(subjectId);
	}
    
	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		subjectBar = (TopbarChoiceSubject) view.findViewById(R.id.topbar_choice_subject);
		chartLayout = (LinearLayout) view.findViewById(R.id.ll_chart);
		dateText = (TextView) view.findViewById(R.id.tv_date);
		abilityChart = (LineChart) view.findViewById(R.id.chart_ability);
		scoreText = (TextView) view.findViewById(R.id.tv_score);
		percentText = (TextView) view.findViewById(R.id.tv_percent);
		floatLayout = (LinearLayout) view.findViewById(R.id.ll_float);
		floatButton = (Button) view.findViewById(R.id.btn_float);
		advertLayout = (RelativeLayout) view.findViewById(R.id.rl_op_advert);
		advertPager = (ViewPager) view.findViewById(R.id.vp_op_advert);
        dotLayout = (LinearLayout) view.findViewById(R.id.ll_dot);
		chapterLayout = (LinearLayout) view.findViewById(R.id.ll_chapter);
		weakExerciseLayout = (LinearLayout) view.findViewById(R.id.ll_weak_exercise);
		classExerciseLayout = (LinearLayout) view.findViewById(R.id.ll_class_exercise);
		redPoint = (ImageView) view.findViewById(R.id.iv_red_point);
		guideLayout = (RelativeLayout) view.findViewById(R.id.rl_guide);

		chartLayout.setOnClickListener(this);
		floatLayout.setOnClickListener(this);
		floatButton.setOnClickListener(this);
		chapterLayout.setOnClickListener(this);
		weakExerciseLayout.setOnClickListener(this);
		classExerciseLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);

		initTopbar();
		AbilityChartHelper.initChart(activity, abilityChart);
		setupPager();
	}

	final void loadSubjectInfo() {
		// Study info is requested only for an empty userType with accountType 1; cert id 2, or any
		// non-empty user type, sends nothing.
		if ("".equals(userType) && accountType == 1) {
			ExamApi2.getInstance().requestStudyInfo(activity, studyInfoHandler, "", subjectId, true);
		}
	}

    protected void setupPager() {
		dateText.setText(currentDate);
		// Close to loadSubjectInfo's test, but cert ids other than 1 and 2 keep the row: an empty
		// userType with cert id 3 shows the class row yet requests no study info.
		if (!"".equals(userType) || accountType == 2) {
			classExerciseLayout.setVisibility(View.GONE);
		}
		redPoint.setVisibility(View.GONE);
		if (guideShown) {
			floatLayout.setVisibility(View.GONE);
		} else {
			floatLayout.setVisibility(View.VISIBLE);
		}
		
		// Alpha uses the 0 to 255 scale, so 180 leaves the guide background partly see-through.
		guideLayout.getBackground().setAlpha(180);
		GuideSettings guide = new GuideSettings();
		// An unread guide takes priority: it is shown and the floating row is hidden whatever
		// guideShown says, until the rl_guide click restores the row.
		if (guide.isGuideRead()) {
			guideLayout.setVisibility(View.GONE);
		} else {
			guideLayout.setVisibility(View.VISIBLE);
			floatLayout.setVisibility(View.GONE);
		}
	}

	private void initTopbar() {
		// The change listener and both icon callbacks are built around this fragment.
		subjectBar.setISubjectIdChange(subjectChangeListener);
		subjectBar.showLeftIcon(R.drawable.slidingmenu, new SlidingMenuClickListener(this));
		subjectBar.showRightIcon(R.drawable.icon_study_card, new StudyCardClickListener(this));
	}
	
	TopbarChoiceSubject subjectBar;
	ImageView redPoint;
	private RelativeLayout  guideLayout;
	TextView scoreText;
	TextView percentText;
 	LineChart abilityChart;
 	private String currentDate;//当前日期
	private TextView dateText;
	LinearLayout floatLayout;
	private Button floatButton;
 	private LinearLayout chapterLayout;
	private LinearLayout weakExerciseLayout;
	private LinearLayout classExerciseLayout;
	/**
	 * The subject whose assessment, exercises and chapters this tab shows; set once in
	 * initActivity.
	 */
	int subjectId;
	public String userToken = "";
	/**
	 * Replaced in initActivity by the stored cert id; 1 is only the starting value.
	 */
	private int accountType = 1;
	/**
	 * An empty string is the case that allows the study-info request and the class exercise row.
	 */
	private String userType = "";
	protected LinearLayout chartLayout;
	protected Handler assessmentHandler; // 获得评估信息
	protected Handler studyInfoHandler;
	protected ResultAssessmentInfo assessmentInfo = null;
	protected boolean guideShown;

	/**
	 * Created at field initialization, before onCreateView, and handed to subjectBar in
	 * initTopbar.
	 */
	SubjectIdManager.ISubjectIdChange subjectChangeListener = new SubjectChangeAdapter(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.ll_chart: {
                Intent i = new Intent(getActivity(), AbilityForecastActivity.class);
                i.putExtra("subjectId", subjectId);
                i.putExtra("assessmentInfo", assessmentInfo);
                startActivity(i);
                break;
            }
            case R.id.btn_float:
			// When ExamTypeChecker refuses, a purchase tip is shown instead of starting the
			// exercise.
			if (!ExamTypeChecker.isAllowed()) {
				// buy_tips is formatted with an empty argument, then the characters at indices 2
				// to 5 are colored red, since the end index 6 is exclusive.
				String str = String.format(activity.getResources().getString(R.string.buy_tips), "");
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_red)), 2, 6,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				DialogHelper.showTips(activity, ss, TAG);
			} else {
				ExerciseLauncher.start(activity, subjectId, null, "", false, -1);
			}
                break;
            case R.id.ll_chapter:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChapterListActivity.class);
                intent.putExtra("title", context.getResources().getString(R.string.chapter_emphase));
                intent.putExtra("useFor", "1");
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
                break;
            case R.id.ll_weak_exercise:
			// Applies the same purchase check and red-span tip as the floating button.
			if (!ExamTypeChecker.isAllowed()) {
				String str = String.format(activity.getResources().getString(R.string.buy_tips), "");
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_red)), 2, 6,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				DialogHelper.showTips(activity, ss, TAG);
			} else {
				// Started for a result with request code 100, so the outcome comes back to
				// onActivityResult in this fragment.
				ExerciseLauncher.startForResult(activity, this, subjectId, null, null,
						context.getResources().getString(R.string.free_exercise), "", false, 100);
            }
                break;
            case R.id.ll_class_exercise:
                Intent in = new Intent();
                in.setClass(getActivity(), ClassExerciseListActivity.class);
                in.putExtra("title", context.getResources().getString(R.string.class_exercise));
                in.putExtra("useFor", "");
                in.putExtra("subjectId", subjectId);
                startActivity(in);
                break;
            case R.id.rl_guide:
			// Marking the guide read makes setupPager keep it hidden on later views, and the
			// floating row then follows guideShown.
			guideLayout.setVisibility(View.GONE);
			GuideSettings guide = new GuideSettings();
			guide.setGuideRead(true);
			if (guideShown) {
				floatLayout.setVisibility(View.GONE);
			} else {
				floatLayout.setVisibility(View.VISIBLE);
			}
                break;
        }
	}
	
	protected void initHandlers() {
		assessmentHandler = new AssessmentHandler(this);
		studyInfoHandler = new StudyInfoHandler(this);
	}
    
	protected void loadData() {
		// Each request reports to its own handler; the advert reply goes to the inherited handler.
		AssessmentRequester.getInstance().requestAssessment(activity, assessmentHandler, userToken, subjectId, 0);
		AdvertApi.getInstance().requestAds(activity, handler, userToken, accountType, true);
		// May send nothing, depending on the userType and accountType test inside it.
		loadSubjectInfo();
	}
    
    /**
     * Puts dashes in both text fields, gives the chart an empty score list, hides the red point
     * and reapplies the guideShown rule to the floating row.
     */
    final void resetChart() {
    	scoreText.setText("——");
		percentText.setText("——");
		ArrayList<ResultAssessmentInfo.DateScore> dates = new ArrayList<ResultAssessmentInfo.DateScore>();
		AbilityChartHelper.showScores(activity, abilityChart, dates);
		redPoint.setVisibility(View.GONE);
		if (guideShown) {
			floatLayout.setVisibility(View.GONE);
		} else {
			floatLayout.setVisibility(View.VISIBLE);
		}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterPaperReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 200 is examined; any other code goes straight to super.
        if (resultCode == 200) {
            // A missing paperType reads as 0, which never matches the check below.
            int paperType = data.getIntExtra("paperType", 0);
            String errorCode = data.getStringExtra("errorCode");
            // Only paperType 10 with errorCode exactly "2622" opens the dialog; calling equals on
            // the literal also handles a null errorCode.
            if (paperType == 10 && "2622".equals(errorCode)) {
                // The message asks whether to do chapter practice because there are no weak items
                // yet; the no and yes texts are passed in that order, and RetryChapterCallback
                // gets the choice.
                DialogHelper.showConfirmDialog(activity, "你还没有弱项，是否进行章节练习？", activity.getResources().getString(R.string._no),
                        activity.getResources().getString(R.string._yes), new RetryChapterCallback(this), TAG);
            }
        }
        // Runs for every result so that the base class still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created with the fragment, so the same instance is registered and later unregistered.
     */
    private BroadcastReceiver paperReceiver = new PaperResultReceiver(this);

    protected void registerPaperReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach paperReceiver.
        filter.addAction("com.zaltevel.accountant369.ui.paper.DO_PAPER_RESULT");
        // Registered on the host activity, so the unregister must also go through activity before
        // the view is gone.
        activity.registerReceiver(paperReceiver, filter);
    }

    protected void unregisterPaperReceiver() {
        activity.unregisterReceiver(paperReceiver);
    }
}
