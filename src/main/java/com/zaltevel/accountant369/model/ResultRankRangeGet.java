/*
 * Carries a ranking list; each entry gives a nickname, an answer count, and the study card state
 * and level.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

public class ResultRankRangeGet extends ModelInfo implements Serializable {

	public Result result;

	public static class Result implements Serializable {
		public List<ItemInfo> rankList;
	}
	
	public static class ItemInfo {
		public String nickname;
		public int answerSum;
		public boolean studyCardState;
		public int studyCardLevel;
	}

}
