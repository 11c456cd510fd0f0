/*
 * Shows one row per ExamMainSubjectInfo, with a background and a one-line intro chosen by its
 * useFor code, matched case-insensitively against f, g, h, i and j. Codes f and g show the paper
 * count and the question count, i and j show a user count, and h shows a formatted
 * not-yet-completed count. Any other code, or a null item, leaves the row with the cleared state.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo;

import java.util.List;

public class AdapterExamMainSubject extends BaseAdapter {
	
	private LayoutInflater mInflater;

	List<ExerciseHomePageInfo.ExamMainSubjectInfo>	mlist;
	private Context mContext;
	
	
	public AdapterExamMainSubject(Context context ,List<ExerciseHomePageInfo.ExamMainSubjectInfo> list) {
		
		mlist = list;
		this.mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			convertView = mInflater.inflate(R.layout.exam_listview_child, null);
		}
		
		RelativeLayout rLayout = (RelativeLayout) convertView.findViewById(R.id.exam_type);
		TextView exam_child_intro = (TextView) convertView.findViewById(R.id.exam_child_intro);
		//根据useFor设置背景和简介
			try{
				ExerciseHomePageInfo.ExamMainSubjectInfo emsi = mlist.get(position);
				// The intro and background are cleared first so a recycled row with a null or
				// unrecognised useFor shows no leftover text or background.
				exam_child_intro.setText("");
				rLayout.setBackgroundResource(0);
				if(emsi!=null && emsi.useFor!=null){
					
					LogUtil.verbose("TAG", "emsi="+emsi.name+","+emsi.paperCount+","+emsi.questionCount+","+emsi.useCount);
					
					if(emsi.useFor.equalsIgnoreCase("f")){
						rLayout.setBackgroundResource(R.drawable.bg_paper_type_f);
						// Example: a paperCount of 8 shows "共8套题".
						exam_child_intro.setText("共"+emsi.paperCount+"套题");
					}else if(emsi.useFor.equalsIgnoreCase("g")){
						rLayout.setBackgroundResource(R.drawable.bg_paper_type_g);
						exam_child_intro.setText("共"+emsi.questionCount+"道题");

					}else if(emsi.useFor.equalsIgnoreCase("i")){
						rLayout.setBackgroundResource(R.drawable.bg_paper_type_i);
						// Example: a useCount of 120 shows "120人使用"; the j branch below builds the
						// same text with its own background.
						exam_child_intro.setText(emsi.useCount+"人使用");

					}else if(emsi.useFor.equalsIgnoreCase("j")){
						rLayout.setBackgroundResource(R.drawable.bg_paper_type_j);
						exam_child_intro.setText(emsi.useCount+"人使用");

					}else if(emsi.useFor.equalsIgnoreCase("h")){
						rLayout.setBackgroundResource(R.drawable.bg_paper_type_h);
						// unCompleteCount is put into the string resource's format before the span
						// is applied to the resulting text.
						String text = String.format(mContext.getResources().getString(R.string.uncomplete_class_exercises), emsi.unCompleteCount);
						SpannableString redSpanString = new SpannableString(text);
						ForegroundColorSpan redSpan = new 
								ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_red));
						// The span covers index 0 to 1, so only the first character of the
						// formatted text is red, whatever the resource puts there.
						redSpanString.setSpan(redSpan, 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						exam_child_intro.setText(redSpanString);
					}
					
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		
		return convertView;
	}

}
