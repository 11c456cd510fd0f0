/*
 * Response for a user's course status, holding its state, end time and level in a nested Result.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

public class ResultUserCourseGet extends ModelInfo {
	public Result result;
	public static class Result {
	    public String state; 
	    public long endTime;  
	    public int level; 	
	}
}
