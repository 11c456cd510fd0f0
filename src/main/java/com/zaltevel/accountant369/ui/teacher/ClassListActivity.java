/*
 * Lets the teacher pick a class of one organization, filling in the hooks of
 * CommonAddClassActivity. readIntent takes organId, createListeners sets the item click listener,
 * and createAdapter wraps the classes list. setupSkin hides the tip, description and list.
 * loadData requests the first page of untaught classes, with classesHandler receiving the result.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.api.ClassApi;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.adapter.ClassListAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级
 * 
 */
public class ClassListActivity extends CommonAddClassActivity {
	
	private static final String TAG = "ClassListActivity";
	
	List<ClassInfo> classes = new ArrayList<ClassInfo>();
	
	/**
	 * Organization id from the intent, sent with the class page request.
	 */
	public String organId;
	
	LinearLayout listLayout;
	
	@Override
	public void setupSkin(){	
		TopBarHelper.hideRight(this);
		
		tipView.setText(R.string.select_class);
		
		// INVISIBLE keeps the tip's space in the layout, unlike the GONE description.
		tipView.setVisibility(View.INVISIBLE);
		descView.setVisibility(View.GONE);
		// Shown by ClassListHandler once classes arrive.
		listLayout = (LinearLayout) findViewById(R.id.ll_list);
		listLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void readIntent(){
		Intent intent = getIntent();
		organId = intent.getStringExtra("organId");
	}
	
	@Override
	public BaseAdapter createAdapter(){
		Log.v(TAG, "setAdapter............");
		// The adapter wraps the classes list, so changes to that list show after a notify.
		adapter = new ClassListAdapter(this, classes);
		return adapter;
	}
	
	@Override
	public void loadData(){
		loadClasses();
	}
	
	@Override
	public void createListeners(){
		itemClickListener = new ClassItemClickListener(this);
	}
	
	public void loadClasses(){
		Log.v(TAG, " getNetdata...");
		String userId = UserManager.getInstance(this).getToken();
		// Only page 1 with 20 entries is requested here.
		ClassApi.getInstance().getUntaughtClassPage(this, classesHandler, userId, organId, 1, 20);
	}
	
	/**
	 * Created at construction, so it exists before onCreate's loadData uses it.
	 */
	Handler classesHandler = new ClassListHandler(this);
}
