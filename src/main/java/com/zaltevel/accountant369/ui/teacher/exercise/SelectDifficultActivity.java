/*
 * Final step of setting up an exercise: the teacher picks a difficulty, an optional time limit and
 * sees how many questions each type has. setupSkin copies the earlier steps' extras, including
 * sectionIds. It builds the list of question type names for the subject and rolls a random
 * starting difficulty. loadQuestions sends the subject, the types and the sections to
 * QuestionRequest, whose reply goes to questionHandler. The activity is the click listener for the
 * four difficulty tabs, and Confirm goes to SelectDifficultPublishClickListener.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.QuestionRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.view.customview.CheckSwitchButton;
import com.zaltevel.accountant369.ui.adapter.QuestionNumAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 选择练习难度和限时
 */
public class SelectDifficultActivity extends SkinableActivity implements View.OnClickListener {
	private static final String TAG = "SelectDifficultActivity";

	String classId;
	List<String> classIds;
	ArrayList<Integer> sectionIds;
	/**
	 * Always one of 0.1, 0.5 or 1.0, taken from difficultyLevels or set directly by the tabs.
	 */
	double difficulty;
	long publishAnswerTime;

	int subjectId;
	private String assignType;
	String exerciseName;
	long publishTime;
	long endTime;
	
	public View.OnClickListener confirmListener;

	private LinearLayout difficultLayout;
	private TextView randomText;
	private TextView easyText;
	private TextView middleText;
	private TextView hardText;

	private ListView questionList;
	private LinearLayout limitTimeSwitchLayout;
	CheckSwitchButton limitTimeSwitch;
	LinearLayout limitTimeLayout;
	EditText limitTimeEdit;
	private List<BasicDataInfo.QuestionTypeInfo> questionTypeInfos;
	BaseAdapter questionAdapter;
	
	/**
	 * The type name of each QuestionTypeInfo, in the same order, sent as the type filter of the
	 * count request.
	 */
	private ArrayList<String> questionTypes = new ArrayList<String>();
	/**
	 * Indexed 0 to 2 by randomDifficulty.
	 */
	private double[] difficultyLevels = new double[]{0.1,0.5,1.0};
	int pendingCount = 0;
	
	/**
	 * Despite its name, this holds the user token from UserManager.getToken.
	 */
	String accountId;

	CompoundButton.OnCheckedChangeListener limitSwitchListener = new SelectDifficultLimitTimeListener(this);
	Handler loadHandler = new SelectDifficultPreviewHandler(this);
	Handler questionHandler = new SelectDifficultQuestionHandler(this);

	Map<String, Integer> questionCounts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With ADJUST_PAN the keyboard pans the window instead of resizing it while the time limit
		// is typed.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_select_difficult);
        
		setupSkin();
		initListeners();
		initViews();
		
		loadQuestions();
		ManageActivity.getInstance().addActivity(this);
	}
	
	private void setupSkin(){
		Intent i = getIntent();
		classId = i.getStringExtra("classId");
		classIds = (List<String>) i.getSerializableExtra("classIds");
		subjectId = i.getIntExtra("subjectId", 0);
		assignType = i.getStringExtra("CHAssignType");
		exerciseName = i.getStringExtra("exerciseName");
		publishTime = i.getLongExtra("publishTime", 0);
		endTime = i.getLongExtra("endTime", 0);
		publishAnswerTime = i.getLongExtra("publishAnswerTime", 0);
		// These are the sections chosen on the previous screen. The field is null if the extra is
		// absent.
		sectionIds = i.getIntegerArrayListExtra("sectionIds");
		
		// The loop below needs a non-null list from BasicDataCache, or it throws a
		// NullPointerException.
		questionTypeInfos = BasicDataCache.getQuestionTypesBySubject(this, subjectId);
		
		for(BasicDataInfo.QuestionTypeInfo typeInfo : questionTypeInfos){
			questionTypes.add(typeInfo.questionType);
		}
		
		accountId = UserManager.getInstance(SelectDifficultActivity.this).getToken();
		
		// Only the value is randomised here. No tab is highlighted until the user taps one.
		difficulty = randomDifficulty();//默认随机难度
	}
	
	/**
	 * 初始化点击事件监听器
	 */
	private void initListeners(){
		confirmListener = new SelectDifficultPublishClickListener(this);
	}

	/**
	 * 初始化Views
	 */
	private void initViews(){
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, assignType);
		TopBarHelper.setRightText(this, getResources().getString(R.string._confirm), confirmListener);

		difficultLayout = (LinearLayout) findViewById(R.id.ll_difficult);
		randomText = (TextView) findViewById(R.id.tv_random);
		easyText = (TextView) findViewById(R.id.tv_easy);
		middleText = (TextView) findViewById(R.id.tv_middle);
		hardText = (TextView) findViewById(R.id.tv_hard);

		questionList = (ListView) findViewById(R.id.lv_list);
		limitTimeSwitchLayout = (LinearLayout) findViewById(R.id.ll_is_limit_time);
		limitTimeSwitch = (CheckSwitchButton) findViewById(R.id.switch_is_limit_time);

		limitTimeLayout = (LinearLayout) findViewById(R.id.ll_limit_time);
		limitTimeEdit = (EditText) findViewById(R.id.et_limit_time);
		// The time limit row starts out matching the switch. INVISIBLE keeps its space, so the
		// layout does not jump when it is shown.
		if(limitTimeSwitch.isChecked()){
			limitTimeLayout.setVisibility(View.VISIBLE);
		}else{
			limitTimeLayout.setVisibility(View.INVISIBLE);
		}

		questionAdapter = createAdapter();
		questionList.setAdapter(questionAdapter);
		// The list only displays counts and does not take taps.
		questionList.setEnabled(false);
		
		randomText.setOnClickListener(this);
		easyText.setOnClickListener(this);
		middleText.setOnClickListener(this);
		hardText.setOnClickListener(this);
		limitTimeSwitch.setOnCheckedChangeListener(limitSwitchListener);//switch开关监听器
	}
	
	private void loadQuestions(){
		// The request is asynchronous, and its result reaches questionHandler.
		QuestionRequest.getInstance().getQuestionTotalList(this, questionHandler, subjectId, questionTypes, sectionIds);
	}

	private BaseAdapter createAdapter(){
		questionAdapter = new QuestionNumAdapter(this, questionTypeInfos);
		return questionAdapter;
	}
	
	/**
	 * 随机难度
	 */
	private double randomDifficulty(){
		Random random = new Random();
		// nextInt(3) returns 0, 1 or 2; for example, 1 picks difficultyLevels[1] = 0.5.
		int tmp = random.nextInt(3);
		return difficultyLevels[tmp];
	}

	@Override
	public void onClick(View v) {
		int mode = SkinManager.getInstance(this).getMode();
		switch(v.getId()){
		case R.id.tv_random: //随机难度
			// Random re-rolls on every tap, so tapping it twice can give different values, while
			// the other tabs set fixed values.
			difficulty = randomDifficulty();
			randomText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_white")));
			easyText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			middleText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			hardText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			randomText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_left_btn_green"));
			easyText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_rectangle_green_stroke"));
			// The middle tab uses the same fixed drawable in every skin except when it is
			// selected.
			middleText.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_2);
			hardText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_right_btn"));
			break;
		case R.id.tv_easy:
			difficulty = 0.1;
			randomText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			easyText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_white")));
			middleText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			hardText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			randomText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_left_btn"));
			easyText.setBackgroundResource(SkinResources.getResId(mode, "bg_color_component_highlight"));
			middleText.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_2);
			hardText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_right_btn"));
			break;
		case R.id.tv_middle:
			difficulty = 0.5;
			randomText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			easyText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			middleText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_white")));
			hardText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			randomText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_left_btn"));
			easyText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_rectangle_green_stroke"));
			middleText.setBackgroundResource(SkinResources.getResId(mode, "bg_color_component_highlight"));
			hardText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_right_btn"));
			break;
		case R.id.tv_hard:
			difficulty = 1;
			randomText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			easyText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			middleText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_green")));
			hardText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_white")));
			randomText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_left_btn"));
			easyText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_rectangle_green_stroke"));
			middleText.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_2);
			hardText.setBackgroundResource(SkinResources.getResId(mode, "bg_xml_right_btn_green"));
			break;
		default:break;
		}
		// setBackgroundResource can replace a view's padding with that of the new drawable, so the
		// padding is set again after the backgrounds change.
		randomText.setPadding(30, 5, 30, 5);
		easyText.setPadding(30, 5, 30, 5);
		middleText.setPadding(30, 5, 30, 5);
		hardText.setPadding(30, 5, 30, 5);
	}

	@Override
	protected void applySkin() {
		// Reapplying the padding keeps the tabs the same size after a skin change.
		randomText.setPadding(30, 5, 30, 5);
		easyText.setPadding(30, 5, 30, 5);
		middleText.setPadding(30, 5, 30, 5);
		hardText.setPadding(30, 5, 30, 5);
	}

}
