/*
 * Receives the class list reply on the input-exercise screen and keeps in activity.allClasses only
 * the classes that can also receive the exercise. It then asks the activity to filter what it
 * shows.
 */
package com.zaltevel.accountant369.ui.teacher.exercise;

import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ClassInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ResultClassInfo;

/**
 * 输入练习信息
 * 作业发布-输入-查询班级列表、学校班级
 * Handler
 */
class InputExerciseClassHandler extends Handler{

	final InputExerciseInfoActivity activity;
	
	InputExerciseClassHandler(InputExerciseInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.doError:
			ErrorInfo eei = (ErrorInfo) msg.obj;
			eei.processErrorCode(activity);
			break;
		case R.id.doSuccess:
			ResultClassInfo iei = (ResultClassInfo) msg.obj;
			// When the list is null, allClasses is left as it was and filterClasses is not called.
			if(iei.result.list != null){
				//记录所有
				activity.allClasses.clear();
				activity.allClasses.addAll(iei.result.list);

				//去掉当前班级和没有学生的班级
				for(ClassInfo ci:iei.result.list){
					// A class is kept only when its id differs from the activity's current classId
					// and it has at least one student. The loop walks the reply list while
					// removals go to allClasses.
					if(!ci.classId.equals(activity.classId)&&ci.studentSum>0){
						
					}else{
						activity.allClasses.remove(ci);
					}
				}
				
				activity.filterClasses();

			}
			break;
		default:
			break;
		}
	}
}
