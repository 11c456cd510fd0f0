/*
 * Lists a class's students in two modes. With isStat it shows a job's score statistics under a
 * header that sorts by score or by student number. Without it, it shows the class roster in the
 * add-class flow with a Continue button. loadStudents picks JobRequest or ClassApi by mode, and
 * both report to studentsHandler. sortMode starts from the value saved in UserManager.
 * applySortState sorts the shared students list, colours the active header, sets both arrows and
 * saves the mode back.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ClassApi;
import app.api.JobRequest;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.adapter.ClassStudentListAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.model.StudentsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 学生列表
 * 
 */
public class ClassStudentListActivity extends CommonAddClassActivity {
	
	/**
	 * Values used for sortMode and for the sort header tags; applySortState treats NO_SORT as a
	 * score sort with an up arrow.
	 */
	public final static int NO_SORT = 0;
	
	public final static int SORT_SCORE_DESC = -1;
	
	public final static int  SORT_ID_ASC = 1;
	public final static int  SORT_ID_DESC = -2;
	
	
	
	/**
	 * Loaded from UserManager in readIntent and written back at the end of applySortState.
	 */
	public int sortMode;

	List<StudentsInfo> students = new ArrayList<StudentsInfo>();
	
	View.OnClickListener sortClickListener = new SortHeaderClickListener(this);
	
	private String userId;
	
	private TextView sortScoreView;
	private TextView sortIdView;
	
	private ImageView scoreArrowView;
	private ImageView idArrowView;
	
	public String jobId;
	public boolean isStat;
	
	public String classId;
	public String className;
	
	@Override
	public void setupSkin(){
		
		// Only stat mode creates the sort header views, so applySortState needs isStat to be true.
		if(isStat){
			TopBarHelper.setTitle(this, "得分情况");
			TopBarHelper.hideRight(this);
			
			View sortHeader = getLayoutInflater().inflate(R.layout.score_ave_view, null);
			
			listView.addHeaderView(sortHeader);
			
			sortScoreView = (TextView)sortHeader.findViewById(R.id.tv_sort_score);
			sortIdView = (TextView)sortHeader.findViewById(R.id.tv_sort_id);
			
			scoreArrowView = (ImageView)sortHeader.findViewById(R.id.iv_arrow_score);
			idArrowView = (ImageView)sortHeader.findViewById(R.id.iv_arrow_id);
			
			// Starting tags; applySortState reads the inactive header's tag as an Integer to pick
			// its black arrow.
			sortScoreView.setTag(SORT_SCORE_DESC);
			sortIdView.setTag(SORT_ID_ASC);
			sortScoreView.setOnClickListener(sortClickListener);
			sortIdView.setOnClickListener(sortClickListener);
			
		}else{
			TopBarHelper.setTitle(this, R.string.add_class);
			// The Continue button uses the listener built in createListeners, which runs before
			// initViews.
			TopBarHelper.setRightText(this, getResources().getString(R.string._continue), confirmClickListener);
		}
		
		tipView.setText(className);
		descView.setText(R.string.get_student_list);
	}
	
	@Override
	public void readIntent(){
		Intent intent = getIntent();	
		classId = intent.getStringExtra("classId");
		className = intent.getStringExtra("className");
		isStat = intent.getBooleanExtra("isStat", false);
		jobId = intent.getStringExtra("jobId");
		
		sortMode = UserManager.getInstance(this).getStudentSortMode(); //默认先获取保存的排序状态
		
		userId = UserManager.getInstance(this).getToken();
	}
	
	@Override
	public BaseAdapter createAdapter(){
		adapter = new ClassStudentListAdapter(this, students, isStat);
		return adapter;
	}
	
	@Override
	public void loadData(){
		loadStudents();
	}
	
	public void loadStudents(){
		// Statistics mode asks for the job's per-student results; otherwise the plain class roster
		// is fetched.
		if(isStat){
			JobRequest.getInstance().getStudentStatistics(this, studentsHandler, userId, jobId);
		}else{
			ClassApi.getInstance().getStudentsByClass(this, studentsHandler, userId, classId);
		}
	}
	
	@Override
	public void createListeners(){
		confirmClickListener = new OpenSubjectSelectListener(this);
	}
	
	Handler studentsHandler = new StudentListResultHandler(this);
	
	/***
	 * 按成绩排序
	 */
	private void sortByScore(){
		// Sorts the list shared with the adapter in place, then refreshes the rows.
		Collections.sort(students, new ScoreSortComparator(this));
		
		adapter.notifyDataSetChanged();
	}
	
	/***
	 * 按学号排序
	 */
	private void sortById(){
		Collections.sort(students, new StudentNoSortComparator(this));
		
		adapter.notifyDataSetChanged();
	}
	
	/***
	 * 设置排序的显示状态
	 */
	final void applySortState(){
		if( sortMode == SORT_SCORE_DESC || sortMode == NO_SORT ){
			sortByScore();
			sortScoreView.setTextColor(getResources().getColor(R.color.text_color_green));
			sortIdView.setTextColor(getResources().getColor(R.color.text_color_main));
			
			sortScoreView.setTag(sortMode);
			
			if(sortMode == SORT_SCORE_DESC ){
				scoreArrowView.setBackgroundResource(R.drawable.icon_arrow_down_green);
			}else{
				scoreArrowView.setBackgroundResource(R.drawable.icon_arrow_up_green);
			}
			
			// The inactive number header keeps its last direction, shown in black.
			if(SORT_ID_DESC == (Integer)sortIdView.getTag()){
				idArrowView.setBackgroundResource(R.drawable.icon_arrow_down_black);
			}else{
				idArrowView.setBackgroundResource(R.drawable.icon_arrow_up_black);
			}
		}else{
			sortById();
			sortScoreView.setTextColor(getResources().getColor(R.color.text_color_main));
			sortIdView.setTextColor(getResources().getColor(R.color.text_color_green));
			
			sortIdView.setTag(sortMode);
			
			if(sortMode == SORT_ID_DESC){
				idArrowView.setBackgroundResource(R.drawable.icon_arrow_down_green);
			}else{
				idArrowView.setBackgroundResource(R.drawable.icon_arrow_up_green);
			}
			
			if(SORT_SCORE_DESC == (Integer)sortScoreView.getTag()){
				scoreArrowView.setBackgroundResource(R.drawable.icon_arrow_down_black);
			}else{
				scoreArrowView.setBackgroundResource(R.drawable.icon_arrow_up_black);
			}
		}
		// Saved so the next opening starts with the same order.
		UserManager.getInstance(this).setStudentSortMode(sortMode); //保存排序状态
	}
}
