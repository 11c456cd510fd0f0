/*
 * Carries a list of StudentsInfo entries, with no total and no checkResult of its own.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class ResultStudentInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public List<StudentsInfo> list;
	}
}
