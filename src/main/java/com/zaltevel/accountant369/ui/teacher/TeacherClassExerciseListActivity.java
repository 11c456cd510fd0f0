/*
 * Lists a class's exercise items for a teacher by filling in CommonAddClassActivity's overridable
 * steps. readIntent loads classInfo and sets isCreator. createListeners and createAdapter supply
 * this package's listeners and a TeacherExerciseAdapter over exerciseList. setupSkin sets up the
 * top bar and publish button and registers TeacherModifyReceiver, and loadData sends the request
 * whose replies ExerciseListHandler writes into exerciseList. Returning from request 111 reloads
 * the list, and onDestroy unregisters the receiver.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import app.api.TeacherClassApi;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.adapter.TeacherExerciseAdapter;
import com.zaltevel.accountant369.ui.common.EmptyViewHelper;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.model.ClassInfo;
import com.zaltevel.accountant369.ui.model.JobInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级作业|练习列表
 * 
 */
public class TeacherClassExerciseListActivity extends CommonAddClassActivity{
	private static final String TAG = "TeacherClassExerciseListActivity";
	/**
	 * Set from the classInfo extra; TeacherModifyReceiver replaces it or its subject ids when
	 * class info or subjects change on other screens.
	 */
	ClassInfo classInfo;
	/**
	 * True only when the logged-in user id equals the class's createUserId; sent to
	 * ClassInfoActivity as isAdmin.
	 */
	boolean isCreator=false;
	/**
	 * ExerciseListHandler clears and refills this list in place, so the adapter must keep this
	 * same instance.
	 */
	List<JobInfo> exerciseList = new ArrayList<JobInfo>();

	@Override
	public void setupSkin() {
		TopBarHelper.setTitle(this, classInfo.className);
		TopBarHelper.setRightIcon(this, R.drawable.icon_manage_student,confirmClickListener);
		tipView.setVisibility(View.GONE);
		descView.setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		addButton.setText(R.string.publish_exercise);
		EmptyViewHelper.showEmptyView(this);
		registerModifyReceiver();
	}

	@Override
	public void readIntent() {
		classInfo = (ClassInfo) super.getIntent().getSerializableExtra("classInfo");
		isManaged = false;
		
		long userId = UserManager.getInstance(this).getUserId();
		long creatorUid = classInfo.createUserId;
		if(userId==creatorUid){
			isCreator = true;
		}
		Log.v(TAG, "userId:"+userId + " creatorUid:"+creatorUid+ " flag:"+isCreator);
	}

	@Override
	public BaseAdapter createAdapter() {
		adapter = new TeacherExerciseAdapter(this, exerciseList);
		return adapter;
	}

	@Override
	public void loadData() {
		fetchExercises();
	}

	@Override
	public void createListeners() {
		confirmClickListener = new ClassInfoClickListener(this);
		addClickListener = new AddExerciseClickListener(this);
		itemClickListener = new ExerciseItemClickListener(this);
	}

	/**
	 * A field initializer, so the handler exists before loadData first passes it to the request.
	 */
	Handler handler = new ExerciseListHandler(this);

	
	public void fetchExercises() {
		Log.v(TAG, " getNetdata...");
		String session = UserManager.getInstance(this).getToken();
		// Three type codes go in one request, together with the fixed arguments 1 and 100.
		List<String> types = new ArrayList<String>();
		types.add("p");
		types.add("s");
		types.add("e");
		TeacherClassApi.getInstance().getClassJobPage(this, handler, session, classInfo.classId,
				1, 100, types);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// resultCode is not checked, so a cancelled screen also triggers a reload.
		case 111:// 添加|修改 练习
			loadData();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerModifyReceiver in setupSkin, so the receiver stops holding this
		// activity once it is destroyed.
		unregisterModifyReceiver();
		super.onDestroy();
	}
	

	//*******************receiver**********************//
	private BroadcastReceiver modifyReceiver = new TeacherModifyReceiver(this);

	private void registerModifyReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT");
		intentFilter.addAction("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_CLASS_INFO");
		// One receiver covers both actions; TeacherModifyReceiver tells them apart by the action
		// string.
		registerReceiver(modifyReceiver, intentFilter);
	}
	
	private void unregisterModifyReceiver(){
		unregisterReceiver(modifyReceiver);
	}

}
