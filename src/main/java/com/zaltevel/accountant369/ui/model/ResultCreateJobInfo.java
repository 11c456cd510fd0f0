/*
 * Returns the ids of the created jobs as an array, along with their questions in the paper-loading
 * question model.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

/*
 * 创建任务
 */
public class ResultCreateJobInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public String[] jobIds;
		public List<ExamloadPaperInfo.Question> questions;
	}

}
