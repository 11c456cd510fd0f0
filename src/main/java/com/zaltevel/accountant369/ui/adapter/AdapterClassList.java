/*
 * Shows one row per class, with the class name and student count, coloured for the saved skin
 * mode. The list is held by reference in a public field, so callers can change its contents
 * directly.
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
import com.zaltevel.accountant369.ui.model.ClassInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinResourceManager;

import java.util.List;

public class AdapterClassList extends BaseAdapter {

	private static final String TAG = "ClassListActivity";

	private Context mContext;

	private LayoutInflater mInflater;

	public List<ClassInfo> mDataList;

	public AdapterClassList(Context context, List<ClassInfo> list) {
		this.mContext = context;
		this.mDataList = list;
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

		Log.v(TAG, "updateData ... getView.......:");
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_list_item_teacher_homepage, null);
		}
		// Logs the current count each time a row is bound.
		Log.v(TAG, "updateData ... getViewSize:" + getCount());

		LinearLayout llItem = (LinearLayout) convertView
				.findViewById(R.id.ll_item);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		try {
			// 隐藏班级Desc
			tvDesc.setVisibility(View.GONE);

			ClassInfo mclass = mDataList.get(position);

			tvTitle.setText(mclass.className);
			// The empty-string prefix turns the int into text, so a count of 30 shows as "30人".
			tvCode.setText("" + mclass.studentSum + "人");

			// 换肤
			int skinType = SkinManager.getInstance(mContext).getSavedMode();
			tvCode.setTextColor(mContext.getResources().getColor(SkinResourceManager.getSkinResource(skinType, "text_color_main_light")));
			llItem.setBackgroundResource(SkinResourceManager.getSkinResource(skinType, "bg_color_list_item"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}
}
