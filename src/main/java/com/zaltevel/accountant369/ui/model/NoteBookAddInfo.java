/*
 * Reports adding a question to the notebook. checkResult passes only when there is no error, a
 * result exists and its state is true.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 加入错题本
 */
public class NoteBookAddInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {

		/** 执行状态 */
		public boolean state;
	}

	/**
	 * A reply that has no error but a false state still fails here.
	 */
	@Override
	public boolean checkResult() {
		return (error == null && result != null && result.state);
	}

}
