/*
 * Base JSON-RPC reply holding id, jsonrpc and the inherited error; checkResult passes only when
 * error is null.
 */
package com.zaltevel.accountant369.model;

public class ModelInfo extends ErrorInfo{

	public String id;
	public String jsonrpc;
	
	public ModelInfo(){
		
	}
	
	/**
	 * Builds a local failure reply whose error carries only the given code.
	 */
	public ModelInfo(String errCode){
		
		error=new Error();
		error.code=errCode;
	}

	public boolean checkResult() {
		
		return error == null;
	}
}
