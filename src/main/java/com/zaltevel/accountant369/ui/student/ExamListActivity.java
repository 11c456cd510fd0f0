/*
 * Shows a list of exam papers that was fetched earlier and passed in through the Intent, and
 * starts the paper the user picks. onCreate reads the extras, sorts them with
 * ExamPaperFragment.sortPapers, builds an ExamListAdapter over the same papers list, and only then
 * wires the list view. Pull-to-refresh is turned off because this screen never reloads. Level-1
 * papers are locked unless ExamTypeChecker reports the current user as unlocked.
 */
package com.zaltevel.accountant369.ui.student;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zaltevel.accountant369.ui.manager.ExamTypeChecker;
import com.zaltevel.accountant369.ui.paper.ExerciseLauncher;
import com.zaltevel.accountant369.framework.accutils.UserManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.model.ResultExamPaperInfo;
import com.zaltevel.accountant369.ui.adapter.ExamListAdapter;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.ui.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamListActivity extends Activity {

	public final static String TAG = "ExamListActivity";

	public String useFor;
	public int subjectId;
	private String title;
	List<ResultExamPaperInfo.Paper> papers = new ArrayList<ResultExamPaperInfo.Paper>();
	public BaseAdapter adapter = null;
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_to_refresh_listview);

		readIntentData();
		createAdapter();
		initView();
	}

	protected void readIntentData() {
		useFor = getIntent().getStringExtra("useFor");
		title = getIntent().getStringExtra("title");
		subjectId = getIntent().getIntExtra("subjectId", 0);
		activity = this;

		LogUtil.debug(TAG, title + "," + useFor + "," + subjectId);

		// The info extra is optional. papers stays empty when the extra is missing or when its
		// checkResult returns false.
		Object tmpInfo = getIntent().getSerializableExtra("info");
		ResultExamPaperInfo info = null;
		if (tmpInfo != null)
			info = (ResultExamPaperInfo) tmpInfo;

		if (info != null && info.checkResult())
			papers.addAll(info.result.list);
		
		// Sorting runs before createAdapter, so the adapter sees the sorted order from the start.
		ExamPaperFragment.sortPapers(papers, this);
	}

	private void initView() {
		// Appending an empty string turns a missing title extra into the text "null" instead of
		// passing null on.
		TopBarHelper.setTitle(this, title + "");
		TopBarHelper.applyTopBarTheme(this);
		TopBarHelper.showBackButton(this);

		// When there are no papers, the progress dialog is left as it is, and no adapter or click
		// listener is attached.
		if (papers.size() != 0) {
			DialogUtils.dismissProgressDialog();
			BasePullToRefreshListView listView = (BasePullToRefreshListView) findViewById(R.id.pull_listview);
			listView.getRefreshableView().setAdapter(adapter);
			listView.getRefreshableView().setOnItemClickListener(this::onItemClick);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	public BaseAdapter createAdapter() {
		adapter = new ExamListAdapter(this, papers, useFor);
		return adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The paper is taken from the row view's tag, not from the position, so this depends on
		// ExamListAdapter tagging each row with its Paper.
		ResultExamPaperInfo.Paper paper = (ResultExamPaperInfo.Paper) view.getTag();

		UserManager session = UserManager.getInstance(activity);
		int userId = (int) session.getUserId();

		// A level-1 paper opens the purchase tip unless the user is unlocked. The span colours the
		// characters at indices 2 to 5 red.
		if (paper.level == 1 && !ExamTypeChecker.isUnlocked(userId)) {
			String message = String.format(activity.getResources().getString(R.string.buy_tips), "");
			SpannableString span = new SpannableString(message);
			span.setSpan(new ForegroundColorSpan(Color.RED), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			DialogHelper.showTips(activity, span, null);
		} else {
			// Any other paper starts with this activity's subjectId and useFor, no extra option,
			// and request code -1.
			ExerciseLauncher.startPaper(this, subjectId, null, paper.paperId, paper.paperName, useFor, false, -1);
		}
	}

}
