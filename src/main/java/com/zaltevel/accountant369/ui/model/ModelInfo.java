/*
 * Base for reply models. It adds jsonrpc and id to the inherited error, and checkResult passes
 * whenever no error is set.
 */
package com.zaltevel.accountant369.ui.model;

/**
 * 
 * bejson数据模型
 * 
 */
public class ModelInfo extends ErrorInfo {

	public String jsonrpc;
	public String id;

	public ModelInfo() {
	}

	/**
	 * Builds a failed reply locally: it sets an error that carries only the given code.
	 */
	public ModelInfo(String errorCode) {
		super();
		error = new Error();
		error.code = errorCode;
	}

	/**
	 * 验证返回结果的对象是否有效（必须由继承该基类的实现代码来实现）
	 * **/
	public boolean checkResult() {
		return error == null;
	}

}
