package com.zaltevel.accountant369.model;

public class ResultUserCourseGet extends ModelInfo {
	public Result result;
	public static class Result {
	    public String state; 
	    public long endTime;  
	    public int level; 	
	}
}
