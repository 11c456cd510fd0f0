/*
 * Lists students as StudentsInfo entries. Unlike the other list replies here, no total comes with
 * it.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/*
 * 获取学生列表
 */
public class ResultStudentInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public List<StudentsInfo> list;
	}

}
