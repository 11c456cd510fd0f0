/*
 * Carries a single state flag, which the base checkResult does not look at.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class ResultStateInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public boolean state;
	}

}
