/*
 * Lists a teacher's class exercises, one recycled row each, showing the name, creator, subject,
 * creation date, assignment type and a round progress bar of finished students. The subject name
 * comes from BasicDataCache, the type label from AccountConstants, and the row background from the
 * current skin mode.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.view.customview.RoundProgressBar;
import com.zaltevel.accountant369.ui.manager.AccountConstants;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.JobInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;

import java.util.List;

public class TeacherExerciseAdapter extends BaseAdapter {

	private static final String TAG = "AdapterTeacherClassExercise";
	private Context context;
	private LayoutInflater inflater;
	List<JobInfo> jobs;

	public TeacherExerciseAdapter(Context context, List<JobInfo> jobs) {
		this.context = context;
		this.jobs = jobs;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	public Object getItem(int position) {
		return jobs.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		if (v == null)
			v = inflater.inflate(R.layout.activity_list_item_teacher_class_exercise, null);

		LinearLayout item = (LinearLayout) v.findViewById(R.id.ll_item);

		TextView tvName = (TextView) v.findViewById(R.id.tv_exercise_name);

		TextView tvCreator = (TextView) v.findViewById(R.id.tv_creator);

		TextView tvSubject = (TextView) v.findViewById(R.id.tv_subject);

		TextView tvTime = (TextView) v.findViewById(R.id.tv_time);

		TextView tvType = (TextView) v.findViewById(R.id.tv_type);

		RoundProgressBar rpbProgress = (RoundProgressBar) v.findViewById(R.id.rpb_progress);

		try {
			JobInfo info = jobs.get(position);
			tvName.setText(info.jobName);
			tvCreator.setText(info.createMemberName);
			tvSubject.setText(BasicDataCache.getSubjectName(context, info.subjectId));
			tvTime.setText(DateUtil.formatDate(info.createTime));
			tvType.setText(AccountConstants.getQuestionModeLabel(info.assignType));
			// Uses the mode from SkinManager, so rows follow the active skin whenever they are
			// redrawn.
			item.setBackgroundResource(SkinResources.getResId(SkinManager.getInstance(context).getMode(), "bg_color_list_item"));

			Log.v(TAG, String.format("%d : %d  ", info.finishSum, info.studentSum));

			// Equal sums, including both being zero, show 100 with the finished label, so the
			// division below runs only when the sums differ.
			if (info.finishSum == info.studentSum)
				rpbProgress.setProgress(100, "完成");
			else {
				
				// Multiplying before dividing keeps integer precision: 7 of 30 gives 700 / 30 =
				// 23, where 7 / 30 * 100 would give 0.
				int percent = info.finishSum * 100 / info.studentSum;
				
				// The third value is the plain integer ratio, which is 0 whenever a non-negative
				// finishSum is below studentSum.
				Log.v(TAG, String.format("%d : %d : %d : %d", info.finishSum, info.studentSum, info.finishSum / info.studentSum, percent));
				
				// The label shows the raw counts, for example 7/30.
				rpbProgress.setProgress(percent, info.finishSum + "/" + info.studentSum);
			}

		} catch (Exception e) {
			// A failure while binding is logged, and the row is returned with whatever it already
			// showed.
			e.printStackTrace();
		}
		return v;
	}
}
