/*
 * Lists the user's past exercise papers for one subject and opens the chosen one in
 * BookExercisesActivity. onCreate looks up the views, reads the subject id from the launching
 * intent, sets the title and asks ApiHistory to load the list. ApiHistory reports back through
 * `handler`, whose success case replaces `historyData` in place and refreshes the adapter.
 * applySkin recolours the list for the saved skin mode. Tapping a row builds an intent whose
 * extras depend on whether the paper was finished and on its `useFor` kind.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Topbar;
import com.zaltevel.accountant369.framework.accutils.Validate;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.adapter.AdapterHistory;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.HistoryInfo;
import com.zaltevel.accountant369.ui.network.ApiHistory;
import com.zaltevel.accountant369.ui.skin.SkinLayout;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends SkinableActivity {

	/**
	 * 历史记录
	 */
	private static final String TAG = "HistoryActivity";

	private ImageView ivBack;
	protected TextView tvTitle;
	protected ListView mListView;
	AdapterHistory mAdapterHistory;
	private int skinType;

	protected int subjectId;

	/**
	 * Backing list handed to AdapterHistory. It is replaced with clear()/addAll() so the adapter's
	 * reference stays valid.
	 */
	List<HistoryInfo.PaperInfo> historyData = new ArrayList<HistoryInfo.PaperInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initView();
		// Must run before setData, because setData sends `subjectId` to the request.
		initParams();
		setViewInfo();
		setData();
	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.history_list);
		ivBack = (ImageView) findViewById(R.id.menu_top_left);
		tvTitle = (TextView) findViewById(R.id.tv_menu_title);

		skinType = SkinManager.getInstance(this).getSavedMode();
		mAdapterHistory = new AdapterHistory(this, historyData, skinType);
		mListView.setAdapter(mAdapterHistory);

		mListView.setOnItemClickListener(oic);
		ivBack.setOnClickListener(topOnClickListener);
	}

	public void initParams() {
		// Uses subject 1 when the launching intent carries no "subjectId".
		subjectId = getIntent().getIntExtra("subjectId", 1);
	}

	View.OnClickListener topOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_top_left:
				finish();
				break;
			}
		}

	};
	protected void setData() {
		// Sends the request through ApiHistory, which reports its progress and results back
		// through `handler`.
		ApiHistory.getInstance().getListData(this,handler,subjectId);
	}

	protected void setViewInfo() {
		tvTitle.setText(R.string.history_topic);
	}

	@Override
	protected void applySkin() {
		Topbar.toggleSkin(this);
		SkinLayout.toggleSkin(this);

		skinType = SkinManager.getInstance(this).getSavedMode();
		mListView.setBackgroundResource(SkinManager.getResId(skinType,"line"));
		// Skin mode 1 uses the night divider colour, and any other mode uses the main colour. Both
		// use a 1-pixel divider.
		if (skinType == 1) {
			mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_main_night)));
			mListView.setDividerHeight(1);
		} else {
			mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_main)));
			mListView.setDividerHeight(1);
		}
	}

	AdapterView.OnItemClickListener oic = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {

			HistoryInfo.PaperInfo itemInfo = (HistoryInfo.PaperInfo) arg1.getTag();

			if (itemInfo != null) {
				// An answerState of "s", in any letter case, counts as finished. Finished papers
				// open read-only with answers, and unfinished ones open for work.
				boolean hasFinished = "s".equalsIgnoreCase(itemInfo.answerState) ? true : false;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), BookExercisesActivity.class);

				intent.putExtra(AppConfig.useForKey, itemInfo.useFor);
				intent.putExtra(AppConfig.whetherAnswerKey, hasFinished);
				intent.putExtra(AppConfig.whetherWorkKey, !hasFinished);
				// "h" papers open as type 6, identified by their job. Their answers count as
				// opened according to DateUtil.compare of the server time against the end time.
				if (itemInfo.useFor.equalsIgnoreCase("h")) {
					boolean answerIsOpened = DateUtil.compare(itemInfo.serverTime, itemInfo.endTime);
					intent.putExtra(AppConfig.exerciseTypePrefKey, 6);
					intent.putExtra(AppConfig.jobNameKey, itemInfo.jobName);										    //作业名称
					intent.putExtra(AppConfig.jobIdKey, itemInfo.jobId );     									    //作业ID
					intent.putExtra(AppConfig.answerIsOpenedKey, answerIsOpened);
				} else if(itemInfo.useFor.equalsIgnoreCase("i")){
					intent.putExtra(AppConfig.exerciseTypePrefKey, 5);
					intent.putExtra(AppConfig.jobNameKey, itemInfo.paperName);
					intent.putExtra(AppConfig.jobIdKey, itemInfo.sectionId + "" );
				}else {
					intent.putExtra(AppConfig.exerciseTypePrefKey, 1);
					intent.putExtra(AppConfig.jobNameKey, itemInfo.paperName);
					intent.putExtra(AppConfig.jobIdKey, itemInfo.paperId );
					intent.putExtra(AppConfig.cardIdKey, itemInfo.cardId );										
				}
				startActivityForResult(intent, 111);
			}
		}
	};


	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The outer try keeps any exception thrown while handling a message from escaping
			// handleMessage. The inner try does the same for a reply with no result or list.
			try {
				switch (msg.what) {
				case R.id.doGetting:
					Log.e("test handler","get info");
					Validate.creatLoadingDialog(HistoryActivity.this, R.string.loading);
					break;
				case R.id.doSuccess:
					Validate.closeLoadingDialog();
					try {
						HistoryInfo hinfo = (HistoryInfo) msg.obj;
						historyData.clear();
						historyData.addAll(hinfo.result.list);
						mAdapterHistory.notifyDataSetChanged();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					break;
				case R.id.doError:
					Validate.closeLoadingDialog();
					Validate.Toast(HistoryActivity.this, "没有题目");
					break;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

}
