/*
 * Lists assigned papers with name and source, plus a status line and action label chosen by answer
 * state. A submitted paper shows its submit time and a "查看" label in the light main color. Any
 * other paper shows its end time and a "做题" label in green.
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

public class PaperHistoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	List<HistoryInfo.PaperInfo> papers;
	String category;
	
	public PaperHistoryAdapter(Context context,List<HistoryInfo.PaperInfo> list, String category) {
		this.papers=list;
		this.category = category;
		this.context=context;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return papers.size();
	}

	@Override
	public Object getItem(int position) {
		return papers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.class_exercise_listview_subchild, null);
		}
		TextView title=(TextView)convertView.findViewById(R.id.textView_title);
		TextView content=(TextView)convertView.findViewById(R.id.textView_intro);
		TextView source=(TextView)convertView.findViewById(R.id.textView_source);
		TextView start=(TextView)convertView.findViewById(R.id.textview_start);

		// Cleared before the try, so if binding fails a recycled row does not keep another paper's
		// status and action text.
		content.setText("");
		start.setText("");
		try {
			HistoryInfo.PaperInfo _paper = papers.get(position);
			title.setText(_paper.jobName);
			
			// Source is set before the state check, so a row whose state check throws still shows
			// the name and source.
			source.setText(_paper.source);
			// The state "s" (any case) means submitted. A null state throws and is caught below,
			// leaving the row's status and action texts blank.
			if(_paper.answerState.equalsIgnoreCase("s")){
				content.setText("完成："+_paper.submitTime);
				start.setText("查看");
				start.setTextColor(context.getResources().getColor(R.color.text_color_main_light));
			}else{
				DateUtil.parseDateTime(_paper.endTime);
				// The end time is shown as stored in the model, after the "结束：" prefix.
				content.setText("结束："+_paper.endTime);
				start.setText("做题");
				start.setTextColor(context.getResources().getColor(R.color.text_color_green));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
