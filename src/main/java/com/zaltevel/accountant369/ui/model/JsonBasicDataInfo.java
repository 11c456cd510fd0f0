/*
 * Pairs basic data with the time it was saved and the time it expires. Nothing here compares the
 * two times or checks for expiry.
 */
package com.zaltevel.accountant369.ui.model;

public class JsonBasicDataInfo {
	
	/*
	 * 基础数据
	 */
	public BasicDataInfo.Result result;	// 在正常情况下json数据内容
	/*
	 * 保存基础数据的时间
	 */
	public long lSaveTime;
	/*
	 * 当前这个基础数据的过期时间
	 */
	public long lExpiredTime;
	
	
	/**
	 * Leaves both times at 0.
	 */
	public JsonBasicDataInfo()
	{
		this.result = null;
	}
	
	public JsonBasicDataInfo(BasicDataInfo.Result result, long saveTime, long expiredTime)
	{
		this.result = result;
		this.lSaveTime = saveTime;
		this.lExpiredTime = expiredTime;
	}

}
