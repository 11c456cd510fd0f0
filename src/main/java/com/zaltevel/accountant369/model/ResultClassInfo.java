/*
 * Carries a class list with a total count, both inside a Serializable Result.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class ResultClassInfo extends ModelInfo implements Serializable {
	
	public Result result;
	
	public static class Result implements Serializable {
		public int total;
		public List<ClassInfo> list; 
	}

}
