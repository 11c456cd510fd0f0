/*
 * Carries the reply to adding a note.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class NoteBookAddInfo extends ModelInfo implements Serializable{
	
	public Result result;
	
	public static class Result{
		public boolean state;
	}
	
	/**
	 * Passes only when there is no error, a result exists and result.state is true.
	 */
	public boolean checkResult() {
		
		if (error == null && result != null && result.state) {
			return true;
		} else {
			return false;
		}
	}
}
