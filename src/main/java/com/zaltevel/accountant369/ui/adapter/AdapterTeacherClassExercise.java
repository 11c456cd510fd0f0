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
import com.zaltevel.accountant369.framework.util.DatetimeUtil;
import com.zaltevel.accountant369.framework.view.customview.RoundProgressBar;
import com.zaltevel.accountant369.ui.manager.CacheManager;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.model.JobInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResourceManager;

import java.util.List;

/**
 * Binds class exercise records into list rows showing name, creator, subject, creation time,
 * assign type, and a round progress bar of how many students finished. Subject names come from
 * CacheManager, times from DatetimeUtil and type labels from ConstParam. The row background
 * follows the saved skin mode.
 */
public class AdapterTeacherClassExercise extends BaseAdapter {
	private static final String TAG = "AdapterTeacherClassExercise";
	private Context mContext;
	List<JobInfo> mDataList;
	private LayoutInflater mInflater;
    
    public AdapterTeacherClassExercise(Context context, List<JobInfo> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
    }
    
    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null ){
            convertView = mInflater.inflate(R.layout.activity_list_item_teacher_class_exercise, null);
        }

        LinearLayout llItem = (LinearLayout)convertView.findViewById(R.id.ll_item);
        TextView tvExerciseName = (TextView)convertView.findViewById(R.id.tv_exercise_name);
		TextView tvCreator = (TextView)convertView.findViewById(R.id.tv_creator);
		TextView tvSubject = (TextView)convertView.findViewById(R.id.tv_subject);
		TextView tvTime = (TextView)convertView.findViewById(R.id.tv_time);
        TextView tvType = (TextView)convertView.findViewById(R.id.tv_type); 
        RoundProgressBar roundPB = (RoundProgressBar)convertView.findViewById(R.id.rpb_progress);

        try {
			JobInfo classExerciseInfo = mDataList.get(position);
			tvExerciseName.setText(classExerciseInfo.jobName);
			tvCreator.setText(classExerciseInfo.createMemberName);
			tvSubject.setText(CacheManager.getSubjectNameById(mContext, classExerciseInfo.subjectId)
					);
			tvTime.setText(DatetimeUtil.getFormatDatetime(classExerciseInfo.createTime));
			tvType.setText(ConstParam.getCHAssignType(classExerciseInfo.assignType));
			// The background is reapplied on each bind so a row matches the skin in force when it
			// is drawn.
			llItem.setBackgroundResource(SkinResourceManager.getSkinResource(SkinManager.getInstance(mContext).getSavedMode(), "bg_color_list_item"));
		
			int percent;
			
			Log.v(TAG, String.format("%d : %d  ", classExerciseInfo.finishSum, classExerciseInfo.studentSum));
			
			// Equal counts, 0 of 0 included, show a full ring with a fixed label and skip the
			// division.
			if (classExerciseInfo.finishSum == classExerciseInfo.studentSum ) {
				roundPB.setProgress(100, "完成");
			} else {
				// Integer percent, rounded down: 7 of 30 gives 700 / 30 = 23, labelled 7/30.
				// Multiplying first keeps the fraction, since finishSum / studentSum alone gives 0
				// for any partial count. A studentSum of 0 with a nonzero finishSum throws
				// ArithmeticException, which the catch below handles.
				percent = classExerciseInfo.finishSum * 100 / classExerciseInfo.studentSum;
				Log.v(TAG, String.format("%d : %d : %d : %d", classExerciseInfo.finishSum, classExerciseInfo.studentSum, classExerciseInfo.finishSum / classExerciseInfo.studentSum, percent ));
				roundPB.setProgress(percent, classExerciseInfo.finishSum+"/"+classExerciseInfo.studentSum);
			}

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
}
