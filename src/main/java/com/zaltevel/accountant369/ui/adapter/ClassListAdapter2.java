/*
 * Binds a list of ClassInfo records to list rows, one row per class, showing its name, an
 * invite-code line and a joined list of subject names. getView inflates a row only when no
 * recycled view is passed in, then fills the three text fields from the item at that position. It
 * stores the ClassInfo as the row view's tag so a click handler can read it back. Subject names
 * are looked up through BasicDataCache by id.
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
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.SubjectInfo;
import com.zaltevel.accountant369.ui.model.ClassInfo;

import java.util.Arrays;
import java.util.List;

public class ClassListAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	List<ClassInfo> classes;

	/**
	 * The list is kept by reference, so a caller that changes it has to call notifyDataSetChanged
	 * for the rows to update.
	 */
	public ClassListAdapter2(Context context, List<ClassInfo> homeworks) {
		this.classes = homeworks;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			convertView = inflater.inflate(
					R.layout.activity_list_item_teacher_homepage, null);
		}
		
		Log.v("TAG","updateData ... getViewSize:" + this.getCount());

		LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		
		try {

			ClassInfo info = classes.get(position);
			tvTitle.setText(info.className);
			// An empty code clears the text so that a recycled row does not keep the previous
			// class's code.
			if (StringUtils.isEmpty(info.inviteCode)) {
				tvCode.setText("");
			} else {
				tvCode.setText(context.getResources().getString(
						R.string.invite_code)
						+ ": " + info.inviteCode);
			}

			String strDesc = "";
			if (info.subjectIds != null) {
				// Sorts the item's own array in place, so names appear in ascending id order; ids
				// with no cached subject or with an empty name are skipped.
				Arrays.sort(info.subjectIds);
				for (int i = 0; i < info.subjectIds.length; i++) {
					int id = info.subjectIds[i];
					SubjectInfo subject = BasicDataCache.getSubject(context, id);
					if (subject != null && !StringUtils.isEmpty(subject.subjectName)) {
						strDesc += (subject.subjectName + "、");
					}
				}
			}
			// Drops the trailing separator: ids {5, 2} whose subjects are named A and B build
			// "A、B、", which becomes "A、B".
			if (strDesc.length() > 0) {
				strDesc = strDesc.substring(0, strDesc.length() - 1);
			}
			tvDesc.setText(strDesc);

			// 保存班级信息
			convertView.setTag(info);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
