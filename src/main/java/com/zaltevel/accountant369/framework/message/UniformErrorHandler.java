/*
 * Callback that receives a server error together with the requested url.
 */
package com.zaltevel.accountant369.framework.message;

import com.zaltevel.accountant369.ui.model.ErrorInfo;

/** 服务器统一错误的处理。 */
public interface UniformErrorHandler {

	void handleError(String url, ErrorInfo error);
}
