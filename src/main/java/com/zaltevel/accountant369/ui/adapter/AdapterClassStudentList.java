/*
 * Shows one row per student, with name and student number, plus a score in statistics mode. The
 * mode is fixed when the adapter is built, and colours follow the saved skin mode read on each
 * bind.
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
import com.zaltevel.accountant369.ui.model.StudentsInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResourceManager;

import java.util.List;

public class AdapterClassStudentList extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	List<StudentsInfo> mDataList;
	/**
	 * Set once per adapter, it decides whether the score panel appears on every row.
	 */
	private boolean mIsStat; // 是否是统计

	public AdapterClassStudentList(Context context, List<StudentsInfo> list, boolean isStat) {
		this.mDataList = list;
		this.mContext = context;
		this.mIsStat = isStat;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_list_item_class_student, null);
		}
		LinearLayout llItem = (LinearLayout) convertView
				.findViewById(R.id.ll_item);
		TextView tvTitle = (TextView) convertView
				.findViewById(R.id.tv_item_title);
		TextView tvDesc = (TextView) convertView
				.findViewById(R.id.tv_item_desc);
		LinearLayout llEdit = (LinearLayout) convertView
				.findViewById(R.id.ll_item_edit);
		TextView tvScore = (TextView) convertView.findViewById(R.id.tv_item_edit);
		ImageView ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
		
		// Statistics mode shows the score panel and hides the right arrow while keeping its space.
		// Otherwise the panel is INVISIBLE, so it still takes room, and the arrow is left as the
		// layout sets it.
		if (mIsStat) {
			llEdit.setVisibility(View.VISIBLE);
			tvScore.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.INVISIBLE);
		} else {
			llEdit.setVisibility(View.INVISIBLE);
		}
		try {
			StudentsInfo mStudent = mDataList.get(position);
			tvTitle.setText(mStudent.studentName);
			tvDesc.setText(mStudent.studentNo);
			// The score becomes text through concatenation, so 85 shows as "85分". It is set in
			// both modes, even when its panel is hidden.
			tvScore.setText(mStudent.score + "分");

			// 换肤
			int skinType = SkinManager.getInstance(mContext).getSavedMode();
			tvDesc.setTextColor(mContext.getResources().getColor(SkinResourceManager.getSkinResource(skinType, "text_color_main")));
			llItem.setBackgroundResource(SkinResourceManager.getSkinResource(skinType, "bg_color_list_item"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}
}
