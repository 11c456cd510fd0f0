/*
 * Version-check response giving the current version, upgrade type, Android download URL and
 * upgrade notes; checkResult requires no error and a present result.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

/**
 * 版本升级数据返回
 */
public class VersionUpdataInfo extends ModelInfo implements Serializable {

	public Result result;

	public static class Result {
		public String currentVersion; // 返回当前版本
		public int type; // 是否需要强制升级，0-提示，1-必须升级
		public String updateUrl;//android下载地址
		public String memo;// 升级日志
	}

	@Override
	public boolean checkResult() {
		return (error == null && result != null);
	}
}
