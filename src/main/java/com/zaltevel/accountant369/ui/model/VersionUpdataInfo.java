package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 版本更新
 */
public class VersionUpdataInfo extends ModelInfo implements Serializable {

	/** 根节点 */
	public Result result;

	/**
	 * Result 详细看javabean的注解
	 * */
	public static class Result {

		/** 类型(0-备注 1-强制更新 2-no) */
		public int type;
		/** 更新备注 */
		public String memo;
		/** 当前软件版本 */
		public String currentVersion;
		/** 下载地址 */
		public String updateUrl;

	}

	@Override
	public boolean checkResult() {
		// Requires a present result as well as no error.
		return (error == null && result != null);
	}

}
