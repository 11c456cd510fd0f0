/*
 * Bundles a basic-data result with a save time, an expiry time and a version string.
 */
package com.zaltevel.accountant369.model;

public class JsonBasicDataInfo {

	public ResultBasicDataInfo.Result result;
	public long lSaveTime;
	public long lExpiredTime;
	public String lVersion;
	
	/**
	 * Leaves every field null or zero for later filling.
	 */
	public JsonBasicDataInfo(){
		
	}
	
	public JsonBasicDataInfo(ResultBasicDataInfo.Result result,long lSaveTime,long lExpiredTime,String lVersion){
		
		this.result=result;
		this.lSaveTime=lSaveTime;
		this.lExpiredTime=lExpiredTime;
		this.lVersion=lVersion;
	}
}
