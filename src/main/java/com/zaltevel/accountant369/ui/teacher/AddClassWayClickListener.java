/*
 * Routes taps on the two add-class options of SelectAddClassActivity to the next screen. One
 * option opens ClassListActivity carrying the activity's organId; the other opens
 * InputClassNameActivity with no extras.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.content.Intent;
import android.view.View;

import com.zaltevel.acc369.R;

/**
 * 选择添加班级的方式
 * 
 */
class AddClassWayClickListener implements View.OnClickListener {
	final SelectAddClassActivity activity;
	
	AddClassWayClickListener(SelectAddClassActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_way1:
			//从机构的班级列表中选择
			Intent intent1 = new Intent(activity, ClassListActivity.class);
			// The organ id is the only context ClassListActivity receives from this screen. Taps
			// on any other view fall to the default branch and do nothing.
			intent1.putExtra("organId", activity.organId);
			activity.startActivity(intent1);
			activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.ll_way2:
			//通过自定义班级名称方式
			Intent intent2 = new Intent(activity, InputClassNameActivity.class);
			activity.startActivity(intent2);
			activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		default:
			break;
		}
	}
}
