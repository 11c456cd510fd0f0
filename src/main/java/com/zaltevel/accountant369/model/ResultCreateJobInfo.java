/*
 * Carries a reply holding a list of questions and an array of job ids.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class ResultCreateJobInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		
		public List<Question> questions;
		public String[] jobIds;
	}
}
