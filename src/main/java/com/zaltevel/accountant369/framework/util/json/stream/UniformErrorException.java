/*
 * Checked exception holding the parsed ErrorInfo; its message joins code and message with a space,
 * else reads uniform error.
 */
package com.zaltevel.accountant369.framework.util.json.stream;

import com.zaltevel.accountant369.ui.model.ErrorInfo;

/** 服务器回复的统一错误。 */
public class UniformErrorException extends Exception {

	private final ErrorInfo mError;

	public UniformErrorException(ErrorInfo error) {
		super(error != null && error.error != null ? error.error.code + " " + error.error.message : "uniform error");
		mError = error;
	}

	public ErrorInfo getError() {
		return mError;
	}
}
