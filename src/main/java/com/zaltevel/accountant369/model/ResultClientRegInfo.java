/*
 * Carries a client registration reply that returns one deviceId string.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ResultClientRegInfo extends ModelInfo implements Serializable {
	public Result result;

	public static class Result {
		public String deviceId;
	}
}
