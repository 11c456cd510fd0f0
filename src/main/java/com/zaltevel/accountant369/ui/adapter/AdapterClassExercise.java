/*
 * Lists the papers of a history, one row per PaperInfo, showing each paper's name, its source and
 * a status line. A paper whose answerState is "s" counts as submitted and gets a view action along
 * with its submit time. Any other state gets a do-exercise action along with the end time.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.model.HistoryInfo;

import java.util.List;

public class AdapterClassExercise extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	List<HistoryInfo.PaperInfo> mlist ;
	String mUseFor;

	public AdapterClassExercise(Context context,
			List<HistoryInfo.PaperInfo> list, String useFor) {
		this.mlist = list;
		mUseFor = useFor;

		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}
	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.class_exercise_listview_subchild, null);
		}
		TextView textView_title = (TextView) convertView
				.findViewById(R.id.textView_title);
		TextView textView_intro = (TextView) convertView
				.findViewById(R.id.textView_intro);
		TextView sourceTextView = (TextView) convertView
				.findViewById(R.id.textView_source);

		TextView startTextView = (TextView) convertView
				.findViewById(R.id.textview_start);

		// If a field read throws, the exception is only printed. The status and action texts are
		// cleared first, so a recycled row does not keep another paper's.
		textView_intro.setText("");
		startTextView.setText("");
		try {
			// Title and source are set before answerState is read. A null state therefore drops
			// into the catch with those two filled and the status texts left empty.
			HistoryInfo.PaperInfo mClassExercise = mlist.get(position);
			textView_title.setText(mClassExercise.jobName);

			sourceTextView.setText(mClassExercise.source);

			// The check ignores case, so "s" and "S" both mean submitted.
			if(mClassExercise.answerState.equalsIgnoreCase("s")){
				textView_intro.setText("完成："+mClassExercise.submitTime);
				startTextView.setText("查看");
				// The colour is set in both branches because a recycled row may still carry the
				// other branch's colour.
				startTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_main_light));
			}else{
				DateUtil.getRemainingTime(mClassExercise.endTime);
				// The end time is shown as stored, after the "结束：" prefix.
				textView_intro.setText("结束："+mClassExercise.endTime);
				startTextView.setText("做题");
				startTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}
}
