/*
 * Lists the students of a class with each student's submission result, and records on each student
 * whether they have finished. When editable, every row shows its status bar with the result text
 * and hides the right arrow; otherwise the bar is made invisible. Binding a row sets the student's
 * isFinish flag from its submitState, so the flag is current only for students whose rows have
 * been drawn.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.StudentsInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResources;

import java.util.List;

public class ClassStudentListAdapter extends BaseAdapter {
	private static final String TAG = "AdapterClassStudentList";
	private Context context;
	private LayoutInflater inflater;
	List<StudentsInfo> students;
	private boolean editable;
	
	public ClassStudentListAdapter(Context context, List<StudentsInfo> students, boolean editable){
		this.students=students;
		this.context=context;
		this.editable = editable;
		inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.students.size();
	}

	public Object getItem(int position) {
		return this.students.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=this.inflater.inflate(R.layout.activity_list_item_class_student, null);
		}
		LinearLayout ll_item = (LinearLayout)convertView.findViewById(R.id.ll_item);
		TextView tvTitle =(TextView)convertView.findViewById(R.id.tv_item_title);
		TextView tvCode=(TextView)convertView.findViewById(R.id.tv_item_desc);
		LinearLayout ll_bar = (LinearLayout)convertView.findViewById(R.id.ll_item_edit);
		TextView tv_edit = (TextView)convertView.findViewById(R.id.tv_item_edit);
		ImageView iv_right=(ImageView)convertView.findViewById(R.id.iv_right);
		
		// INVISIBLE in the non-editable case keeps the bar's space, so rows line up the same way
		// in both modes.
		if(this.editable){
			ll_bar.setVisibility(View.VISIBLE);
			tv_edit.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.INVISIBLE);
		}else{
			ll_bar.setVisibility(View.INVISIBLE);
		}
		
		try {
			StudentsInfo _student = students.get(position);
			tvTitle.setText(_student.studentName);
			tvCode.setText(_student.studentNo);
			LogUtil.debug(TAG, _student.submitTime);
			// The two states "未做" and "未提交" count as unfinished and show the state text itself.
			// Any other state, null included, shows the score and marks the student finished; a
			// score of 85 shows "85分".
			if("未做".equals(_student.submitState) || "未提交".equals(_student.submitState)){
			    tv_edit.setText(_student.submitState);
			    // Writes back to the shared model object, so code that reads isFinish later sees
			    // the result of the last bind.
			    _student.isFinish = false;
			}else{
			    tv_edit.setText(_student.score+"分");
                _student.isFinish = true;
			}
			
			int mode=SkinManager.getInstance(context).getMode();
			int colorId=context.getResources().getColor(SkinResources.getResId(mode, "text_color_main"));
			tvCode.setTextColor(colorId);
			
			int resourceId = SkinResources.getResId(mode, "bg_color_list_item");
			ll_item.setBackgroundResource(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
