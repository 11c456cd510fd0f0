package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ResultUserConutGet extends ModelInfo implements Serializable{
	public Result result;
	public static class Result {
	    public int count;
	}
}
