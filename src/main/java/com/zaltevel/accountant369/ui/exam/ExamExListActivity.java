/*
 * Lists chapter summaries with their sections in an expandable list and opens an exercise screen
 * for a tapped section. onCreate reads the extras, attaches an adapter over list, and requests the
 * summary through ApiChapter using the session id and subject id. The handler shows a loading
 * dialog on doGetting, refills list and refreshes the adapter on doSuccess, and passes doError to
 * ErrorInfo. A child tap builds the intent for BookExercisesActivity, and typefor decides which
 * extra fields are added.
 */
package com.zaltevel.accountant369.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Topbar;
import com.zaltevel.accountant369.framework.accutils.UserDb;
import com.zaltevel.accountant369.framework.accutils.Validate;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.adapter.AdapterExamExSubjectPaper;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.DataManager;
import com.zaltevel.accountant369.ui.model.ChapterSummaryInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo;
import com.zaltevel.accountant369.ui.network.ApiChapter;
import com.zaltevel.accountant369.ui.student.BookExercisesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：专项\阶段练习界面
 */
public class ExamExListActivity extends Activity {

	public static final String TAG = "ExamExListActivity";
	
	ExpandableListView exam_list=null;
	/**
	 * This is an index into AppConfig.exerciseTypeCodes, taken from "typeindex" with a default of 0. Only values 1
	 * and 2 add the exercise type, job name and job id to the launched intent.
	 */
	int typefor = 0;
	String mTitleName = null;
	
	AdapterExamExSubjectPaper mAdapterExamExSubjectPaper=null;
	/**
	 * The list is cleared and refilled in place by the handler and never reassigned, so the
	 * adapter created in initView keeps seeing the current data.
	 */
	List<ChapterSummaryInfo.Summary> list = new ArrayList<ChapterSummaryInfo.Summary>();
	int subjectId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_examexlist);
		
		initParams();
		initView();
		getNetData();
	}
	
	/**
	 * 功能描述：设置传入参数值变量
	 */
	private void initParams() {
		// 取得传入参数值
		typefor = getIntent().getIntExtra("typeindex", 0);
		mTitleName = getIntent().getStringExtra("name");
		// Missing "subjectId" falls back to 1.
		subjectId = getIntent().getIntExtra("subjectId", 1);
		LogUtil.verbose(TAG, mTitleName + "," + typefor + "," + subjectId);
	}

	private void initView()
	{
		Topbar.back(this);
		// 取得各控件
		Topbar.setTitle(this, mTitleName+"");
		
		exam_list=(ExpandableListView) findViewById(R.id.exam_list);
		mAdapterExamExSubjectPaper = new AdapterExamExSubjectPaper(this,list,typefor);
		exam_list.setAdapter(mAdapterExamExSubjectPaper);
		exam_list.setGroupIndicator(null);
		exam_list.setOnChildClickListener(occl);
	}
	
	/**
	 * 获取网络数据
	 */
	public void getNetData() {
		// The result is not returned here; it arrives on handler as a doGetting, doSuccess or
		// doError message.
		ApiChapter.getInstance().exercisesSummaryGet(this, handler,
				UserDb.getUserDb(this).getSessionId(), subjectId);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case R.id.doSuccess:
				Validate.closeLoadingDialog();
				ChapterSummaryInfo einfo = (ChapterSummaryInfo) message.obj;
				// If einfo or its result is null, the exception is caught. When result is null,
				// clear has already run, so the list ends up empty and the adapter still refreshes
				// to show nothing.
				try {
					list.clear();
					list.addAll(einfo.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAdapterExamExSubjectPaper.notifyDataSetChanged();
				break;
			case R.id.doError:
				Validate.closeLoadingDialog();
				ErrorInfo info = (ErrorInfo) message.obj;
				info.processErrorCode(ExamExListActivity.this);
				break;
			// This case has no break, but it is the last case, so control just reaches
			// super.handleMessage, which runs for every message.
			case R.id.doGetting:
				Validate.creatLoadingDialog(ExamExListActivity.this,
						R.string.loading);
			}
			super.handleMessage(message);
		}

	};

	/**
	 * 专项,阶段点击事件
	 */
	ExpandableListView.OnChildClickListener occl = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View occl,
				int groupPosition, int childPosition, long id) {

			// groupPosition indexes the summary list, and childPosition indexes that summary's
			// sectionSumarys.
			ChapterSummaryInfo.Summary mpaper = list.get(groupPosition);
			ChapterSummaryInfo.SectionSumary ssy = mpaper.sectionSumarys.get(childPosition);
			// The section is looked up by chapterId and sectionId, but only the typefor 2 branch
			// reads it.
			ExamChaptersInfo.Sections crs = DataManager.getInstance(
					ExamExListActivity.this).findSectionInChapter(mpaper.chapterId,
					ssy.sectionId);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), BookExercisesActivity.class);
			// typefor indexes exerciseTypeCodes directly, so the "typeindex" extra must be a valid
			// index into that array.
			intent.putExtra(AppConfig.useForKey, AppConfig.exerciseTypeCodes[typefor]);
			intent.putExtra(AppConfig.whetherWorkKey, true);
			intent.putExtra(AppConfig.whetherAnswerKey, false);

			// For typefor 1 the job id is the subject id as text, for example subjectId 3 gives
			// "3".
			if (typefor == 1) {
				intent.putExtra(AppConfig.exerciseTypePrefKey, 4);
				intent.putExtra(AppConfig.jobNameKey, "自由练习");
				intent.putExtra(AppConfig.jobIdKey, subjectId+"");
			}
			
			// For typefor 2 the job name is the section name and content joined by a space, and
			// the job id is the section id as text.
			if (typefor == 2) {
				intent.putExtra(AppConfig.exerciseTypePrefKey, 5);
				intent.putExtra(AppConfig.jobNameKey, crs.sectionName+" "+crs.content);
				intent.putExtra(AppConfig.jobIdKey, ssy.sectionId+"");
			}
				
			startActivity(intent);
			// Returning true tells ExpandableListView the child click was handled.
			return true;
		}
	};
}
