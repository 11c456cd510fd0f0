/*
 * First step of setting up an exercise: it collects the name, subject, publish and end times, the
 * explanation setting and the target classes. setupSkin reads the class id, assign type and
 * subject ids from the intent, resolves the subject names and attaches the class list adapter.
 * fillDefaults fills the form, and loadClasses asks for the teacher's classes, with the reply
 * going to examHandler. filterClasses narrows allClasses to the classes that teach the subject
 * shown in subjectNameText. Continue is handled by InputExerciseNextClickListener, and clicks on
 * the subject, the publish time and the end time go to InputExerciseFieldClickListener.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ClassApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.DatetimeUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.view.customview.CheckSwitchButton;
import com.zaltevel.accountant369.ui.adapter.ClassSelectAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.ClassInfo;
import com.zaltevel.accountant369.ui.skin.SkinBackground;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class InputExerciseInfoActivity extends SkinableActivity {
	private static final String TAG = "InputExerciseInfo";

	private String teacherId;
	protected String classId;

	EditText exerciseNameEdit;
	private LinearLayout subjectLayout;
	private LinearLayout itemsLayout;
	TextView subjectNameText;
	CheckSwitchButton selectSwitch;
	EditText publishTimeEdit;
	EditText endTimeEdit;
	CheckBox lookExplainCheck;
	private ListView classListView;
	ClassSelectAdapter classAdapter;

	private View line1View;
	private View line2View;
	private View line3View;
	private View line4View;
	
	protected String assignType;
	/**
	 * setupSkin sorts this array in place, so it is ascending from then on.
	 */
	protected int[] subjectIds;

	private View.OnClickListener continueListener;
	private View.OnClickListener pickListener;
	
	/**
	 * filterClasses reads from allClasses. filteredClasses is the list object handed to
	 * ClassSelectAdapter, and filterClasses clears and refills that same object rather than
	 * replacing it.
	 */
	List<ClassInfo> allClasses = new LinkedList<ClassInfo>();
	private List<ClassInfo> filteredClasses = new LinkedList<ClassInfo>();
	/**
	 * Holds only the names that resolved to a non-empty string, so it can be shorter than
	 * subjectIds.
	 */
	protected List<String> subjectNames = new ArrayList<String>();
	
	private String sessionId;
	
	Handler examHandler = new InputExerciseClassHandler(this);
	TextWatcher subjectWatcher = new SubjectNameWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_exercise_info);
		
		// setupSkin must come first, since it sets assignType and the adapter used later.
		// initListeners must precede initViews, which attaches the listeners. fillDefaults writes
		// into views found by initViews, and its subject text fires the watcher added there.
		setupSkin();
		initListeners();
		initViews();
		
		fillDefaults();
		loadClasses();

		// Registers the screen with ManageActivity alongside the other steps of this flow.
		ManageActivity.getInstance().addActivity(this);
	}
	
	private void setupSkin(){		
		Intent i = getIntent();
		classId = i.getStringExtra("classId");
		assignType = i.getStringExtra("CHAssignType");
		subjectIds = i.getIntArrayExtra("subjectIdArray");

		teacherId = UserManager.getInstance(InputExerciseInfoActivity.this).getOrganId();
		sessionId = UserManager.getInstance(InputExerciseInfoActivity.this).getToken();
		
		if(subjectIds!=null && subjectIds.length>=0){
			// The sort fixes which subject becomes the default; for example, ids {7, 3, 5} become
			// {3, 5, 7}, and fillDefaults shows the name for 3.
			Arrays.sort(subjectIds);
			for(int j=0;j<subjectIds.length;j++){
				String subjectName = BasicDataCache.getSubjectName(InputExerciseInfoActivity.this, subjectIds[j]);
				if(!StringUtils.isEmpty(subjectName)){
					subjectNames.add(subjectName);
				}
			}
		}
		// This runs after setContentView, so findViewById finds the list here even though the
		// other views are found in initViews.
		classListView = (ListView) findViewById(R.id.lv_classes);
		classAdapter = new ClassSelectAdapter(InputExerciseInfoActivity.this, filteredClasses);
		classListView.setAdapter(classAdapter);
	}
	
	/**
	 * 初始化点击事件监听器
	 */
	private void initListeners() {
		continueListener = new InputExerciseNextClickListener(this);
		pickListener = new InputExerciseFieldClickListener(this);
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, assignType);
		TopBarHelper.setRightText(this, getResources().getString(R.string._continue), continueListener);

		exerciseNameEdit = (EditText) findViewById(R.id.et_exercise_name);
		subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_items);
		subjectNameText = (TextView) findViewById(R.id.tv_subject_name);
		publishTimeEdit = (EditText) findViewById(R.id.et_publish_time);
		endTimeEdit = (EditText) findViewById(R.id.et_end_time);
		lookExplainCheck = (CheckBox) findViewById(R.id.cb_look_explain);
		selectSwitch = (CheckSwitchButton) findViewById(R.id.csb_select);
		selectSwitch.setOnCheckedChangeListener(new InputExerciseCheckListener(this));
		
		line1View = findViewById(R.id.line1);
		line2View = findViewById(R.id.line2);
		line3View = findViewById(R.id.line3);
		line4View = findViewById(R.id.line4);

		subjectLayout.setOnClickListener(pickListener);
		publishTimeEdit.setOnClickListener(pickListener);
		endTimeEdit.setOnClickListener(pickListener);
		// The watcher is added before fillDefaults sets the subject text, so the default subject
		// also passes through it.
		subjectNameText.addTextChangedListener(subjectWatcher);
	}

	/**
	 * 填充默认值
	 */
	private void fillDefaults(){
		// The default name is the current date string followed by "课堂练习".
		String defaultName = DateUtil.getDateString() + "课堂练习";
		exerciseNameEdit.setText(defaultName);
		
		// With a null or empty id array, the subject text is left unset and the watcher is not
		// triggered here.
		if(subjectIds != null && subjectIds.length>0){
            String subjectName = BasicDataCache.getSubjectName(InputExerciseInfoActivity.this, subjectIds[0]);
			subjectNameText.setText(subjectName);
		}
		// Publish time defaults to now and end time to the next day, both in DatetimeUtil's short
		// format.
		publishTimeEdit.setText(DatetimeUtil.getCurrentShortCHDatetime());
		endTimeEdit.setText(DatetimeUtil.getNextDayShortCHDatetime());
		lookExplainCheck.setChecked(true);
		Log.v(TAG, "publishTime"+DatetimeUtil.getCurrentShortCHDatetime());
		Log.v(TAG, "endtime:"+DatetimeUtil.getNextDayShortCHDatetime());
	}
	
	/**
	 * 加载已有班级信息
	 */
	private void loadClasses(){
		// With no organisation id, no request is made and the class list stays empty. Otherwise
		// only the first page of 20 classes is requested.
		if(!StringUtils.isEmpty(teacherId)){
			ClassApi.getInstance().getTeachedClassPage(this, examHandler,sessionId,teacherId,1,20);
		}
	}

	@Override
	protected void applySkin() {
		int mode = SkinManager.getInstance(InputExerciseInfoActivity.this).getMode();
		
		SkinBackground.applyBackground(this);
		TopBarHelper.applyTopBarTheme(this);
		// Every colour is looked up by name for the current skin mode, so switching skins changes
		// them without code changes.
		exerciseNameEdit.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_main_light")));
		subjectNameText.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_main_light")));
		publishTimeEdit.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_main_light")));
		endTimeEdit.setTextColor(getResources().getColor(SkinResources.getResId(mode, "text_color_main_light")));
		line1View.setBackgroundColor(getResources().getColor(SkinResources.getResId(mode,"line_color_main")));
		line2View.setBackgroundColor(getResources().getColor(SkinResources.getResId(mode,"line_color_main")));
		line3View.setBackgroundColor(getResources().getColor(SkinResources.getResId(mode,"line_color_main")));
		line4View.setBackgroundColor(getResources().getColor(SkinResources.getResId(mode,"line_color_main")));
        itemsLayout.setBackgroundColor(getResources().getColor(SkinManager.getResId(mode,"bg_color_list_item")));
	}
	
	/**
	 * The displayed subject name is mapped back to an id, and each class whose subjectIds contains
	 * that id is kept. The break stops a class from being added twice. For example, with subject
	 * 5, class A {3, 5} is kept and class B {2} is dropped. Every ClassInfo must have a non-null
	 * subjectIds.
	 */
	final void filterClasses(){
		String name = subjectNameText.getText().toString();
		int subjectId = BasicDataCache.getSubjectId(InputExerciseInfoActivity.this, name);
		filteredClasses.clear();
		
		for(ClassInfo cinfo:allClasses){
			int[] tempIds = cinfo.subjectIds;
			for(int tempId:tempIds){
				if(tempId == subjectId){
					filteredClasses.add(cinfo);
					break;
				}
			}
		}

		// Setting the switch to checked and then unchecked leaves it off after every filter, even
		// if it was already off, passing through a change to checked first.
		selectSwitch.setChecked(true);
		selectSwitch.setChecked(false);
	}
}
