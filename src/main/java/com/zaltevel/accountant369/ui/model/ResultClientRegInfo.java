/*
 * Carries the device id from the client registration call in result.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 客户端登入注册
 */
public class ResultClientRegInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public String deviceId;
	}

}
