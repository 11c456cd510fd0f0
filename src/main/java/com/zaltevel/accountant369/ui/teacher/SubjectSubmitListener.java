/*
 * Collects the checked subjects of ClassSelectSubjectActivity and sends them in one of three
 * requests. Positions marked true in the adapter map become subject ids, which are copied into
 * activity.subjectIds. isModify and then classId pick the request: update the class's subjects,
 * create a class under className, or join classId. A null map, or a map with nothing checked, only
 * shows the select-subject toast.
 */
package com.zaltevel.accountant369.ui.teacher;

import android.view.View;
import android.widget.Toast;

import app.api.TeacherClassApi;
import app.api.ClassApi;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.adapter.SubjectAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 选定科目之后提交
 * 
 */
class SubjectSubmitListener implements View.OnClickListener {
	final ClassSelectSubjectActivity activity;
	
	SubjectSubmitListener(ClassSelectSubjectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String sessionId = UserManager.getInstance(activity).getToken();
		List<Integer> subjectIds = new ArrayList<Integer>();
		Map<Integer, Boolean> states = ((SubjectAdapter) activity.adapter)
				.getCheckedStates();
		try {
			if (states == null) {
				//请选择科目
				Toast.makeText(activity, R.string.SelectSubject, Toast.LENGTH_SHORT)
						.show();
			} else {
				Iterator<Entry<Integer, Boolean>> iter = states
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, Boolean> entry = iter
							.next();
					if (entry.getValue()) {
						// The key is a row position, so it indexes activity.subjects directly;
						// entries set to false are skipped.
						int pos = entry.getKey();
						subjectIds.add(activity.subjects.get(pos).subjectId);
					}
				}
				if (subjectIds.size() <= 0) {
					//请选择科目
					Toast.makeText(activity, R.string.SelectSubject,
							Toast.LENGTH_SHORT).show();
				} else {
					// The array is filled before any request is sent, because the result handlers
					// read activity.subjectIds for ClassInfoActivity's data or for the modify
					// broadcast.
					activity.subjectIds = new int[subjectIds.size()];
					for (int i = 0; i < subjectIds.size(); i++) {
						activity.subjectIds[i] = subjectIds.get(i);
					}
					if (activity.isModify) {
						TeacherClassApi.getInstance().updateClassSubjects(activity,
								activity.modifyHandler, sessionId, activity.classId,
								subjectIds, 0);
					} else {
						// With no classId, createClass sends className; with one, joinClass sends
						// that classId instead. Each reports to a different handler.
						if (StringUtils.isEmpty(activity.classId)) {
							ClassApi.getInstance().createClass(activity, 
									activity.saveHandler, sessionId, activity.className,
									subjectIds);
						} else {
							ClassApi.getInstance().joinClass(activity,
									activity.subjectsHandler, sessionId,
									activity.classId, subjectIds);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception is only printed, and the tap ends without a toast.
			e.printStackTrace();
		}
	}
}
