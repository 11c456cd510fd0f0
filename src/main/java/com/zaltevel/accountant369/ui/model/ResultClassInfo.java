/*
 * Lists classes as ClassInfo entries with a total. Result is Serializable, so it can be serialized
 * along with the reply.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/*
 * 获取班级列表
 */
public class ResultClassInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result implements Serializable {
		public List<ClassInfo> list;
		public int total;
	}

}
