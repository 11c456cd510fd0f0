/*
 * Response model whose result carries only a boolean state.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class BasicRespInfo extends ModelInfo implements Serializable {
	public static class Result {
		public boolean state;
	}
	public Result result;

}
