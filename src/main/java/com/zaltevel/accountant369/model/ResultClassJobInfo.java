/*
 * Carries the jobs of a class as JobInfo entries with a total count.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class ResultClassJobInfo extends ModelInfo implements Serializable {
	

	public Result result;

	public static class Result {
		public int total;
		public List<JobInfo> list;
	}
}
