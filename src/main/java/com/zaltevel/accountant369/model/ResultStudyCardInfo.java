/*
 * Study-card result response with state, start and end times, level and cert id; checkResult
 * accepts it only when there is no error and a result is present.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;

public class ResultStudyCardInfo extends ModelInfo implements Serializable{
	public Result result;

	public static class Result {
		public String state;
		public long startTime;
		public long endTime;
		public int level;	
		public int certId;
	}
	
	@Override
    public boolean checkResult() {
    	return (error == null && result != null);
    }
}
