/*
 * Lets the teacher choose the subjects for a class, either while adding a class or, with isModify,
 * while changing its subjects. The base onCreate calls readIntent before setupSkin, so the title
 * can follow isModify and the tip can show className. loadData copies the subjects from
 * BasicDataCache into the adapter's list and pre-checks the subject ids passed in. The three
 * handlers receive the results of the subject, create and modify requests.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.adapter.SubjectAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加班级
 * 
 */
public class ClassSelectSubjectActivity extends CommonAddClassActivity {
	
	public static final String TAG = "ClassSelectSubjectActivity";
	
	boolean isModify = false;
	
	public String classId;
	public String className;
	
	private static HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	
	List<BasicDataInfo.SubjectInfo> subjects = new ArrayList<BasicDataInfo.SubjectInfo>();
	
	/**
	 * Null when the subjectIdArray extra is absent; loadData then checks nothing.
	 */
	int[] subjectIds;

	@Override
	public void setupSkin(){
		if(isModify){
			TopBarHelper.setTitle(this, getResources().getString(R.string.select_teach_subject));
		}else{
			TopBarHelper.setTitle(this, getResources().getString(R.string.add_class));
		}
		// confirmClickListener already exists, because the base class runs createListeners before
		// initViews calls setupSkin.
		TopBarHelper.setRightText(this, getResources().getString(R.string._confirm), confirmClickListener);
		
		tipView.setText(className);
		descView.setText(R.string.select_teach_subject);
	}
	
	@Override
	public void readIntent(){
		Intent intent = getIntent();
		classId = intent.getStringExtra("classId");
		className = intent.getStringExtra("className");
		isModify = intent.getBooleanExtra("isModify", false);
		subjectIds = intent.getIntArrayExtra("subjectIdArray");
	}
	
	@Override
	public BaseAdapter createAdapter(){
		adapter = new SubjectAdapter(this, subjects);
		return adapter;
	}
	
	@Override
	public void loadData(){
		Map<Integer, BasicDataInfo.SubjectInfo> subs = BasicDataCache.getSubjects(this);
		// A null or empty cache leaves the subject list as it was.
		if(subs!=null && subs.size()>0){
			subjects.clear();
			subjects.addAll(subs.values());
		}
		
		if(subjectIds!=null){
			// Checked states are keyed by subject id minus one, so id 3 marks key 2.
			for(int i = 0 ; i < subjectIds.length ; i++){
				((SubjectAdapter)adapter).getCheckedStates().put(subjectIds[i]-1, true);
			}
		}
		// One refresh after both the list and the checked states have changed.
		adapter.notifyDataSetChanged();
		
		//注意原课程里的科目需要默认选中
	}
	
	@Override
	public void createListeners(){
		confirmClickListener = new SubjectSubmitListener(this);
		itemClickListener = new SubjectItemClickListener(this);
	}
	
	Handler subjectsHandler = new SubjectAddResultHandler(this);
	
	Handler saveHandler = new CreateClassResultHandler(this);
	
	Handler modifyHandler = new ModifySubjectResultHandler(this);
}
