/*
 * Pairs a class id, fixed by the only constructor, with student user ids that stay null until
 * assigned.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ClassPublishExerciseInfo implements Serializable {
	public ClassPublishExerciseInfo(String classId) {
		this.classId = classId;
	}

	public String classId;
	public int[] studentUserIds;
}
