/*
 * Response whose result wraps a single integer count; an absent result leaves the field null.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;

public class ResultUserConutGet extends ModelInfo implements Serializable{
	public Result result;
	public static class Result {
	    public int count;
	}
}
