/*
 * Carries an exchange reply: the item name and type plus a list of study card results.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

public class ResultExchangeInfo extends ModelInfo implements Serializable{
	
	public Result result;

	public static class Result implements Serializable {

		public String itemName;
		public String itemType;
		public List<ResultStudyCardInfo.Result> list;
	}
	
	/**
	 * Needs no error and a non-null result; list is not checked.
	 */
	public boolean checkResult() {

		if (error == null && result != null) {
			return true;
		} else {
			return false;
		}
	}

}
