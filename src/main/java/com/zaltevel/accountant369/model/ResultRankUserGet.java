/*
 * Carries one user's rank: position as a long, answer count, motto, and study card state and
 * level.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;

public class ResultRankUserGet extends ModelInfo implements Serializable {

	public Result result;

	public static class Result implements Serializable {
		public long ranking;
		public int answerSum;
		public String motto;
		public boolean studyCardState; // 学习卡是否开启
		public int studyCardLevel; // 学习卡等级
	}

}
