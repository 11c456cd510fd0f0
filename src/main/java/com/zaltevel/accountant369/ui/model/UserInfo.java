/*
 * Models the login reply. Result carries the session, user id, user type, avatar, login ids and
 * the organ list, where each organ holds its roles and classes. checkResult requires no error and
 * a result. toString prints the nested result through Result's default toString, which gives the
 * class name and hash.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo extends ModelInfo implements Serializable {
	
	public Result result;
	
	@Override
	public boolean checkResult() {
		return (error == null && result != null);
	}
	
	@Override
	public String toString() {
		// The label reads LoginBean, not UserInfo.
		return "LoginBean [id=" + id + ", jsonrpc=" + jsonrpc + ", result="
				+ result + ", error=" + error + "]";
	}
	
	public static class Result {
		public List<Organs> organs;
		public LoginIds loginIds;
		public String sessionId;
		/**
		 * 注册方式(z:中心注册/p:普通修改/x:QQ/w:微信)
		 */
		public String regType;
		/**
		 * Boxed Long, so it is null when absent and must be checked before unboxing.
		 */
		public Long userId;
		/**
		 * 用户类型(n:非VIP/v:VIP)
		 */
		public String userType;
		public String openId;
		public String nickname;
		public Avatar avatar;
		public String accessToken;
		/**
		 * 执行状态(true-成功/false-失败)
		 */
		public boolean success;
		
	}
	
	/**
	 * Organs and Classes are Serializable, while Result, LoginIds and Avatar are not.
	 */
	public static class Organs implements Serializable{
		/** 机构ID */
		public String organId;
		
		public String name;
		/**
		 * 用户角色(1-园长,3-老师,5-学生)
		 */
		public int[] roleIds;
		/** 是否是默认中心（0-否-1是） */
		public int isDefault;
		/**
		 * 学生/老师学号
		 */
		public String memberNo;
		public String memberName;
		/**
		 * 类型（s:学校,c:机构）
		 */
		public String type;
		
		/**
		 * 所在班级
		 */
		public List<Classes> classList;
		
	}
	
	public static class Classes implements Serializable{
		/**
		 * 班级ID
		 */
		public String classId;
		
		public String className;
	}
	
	// 字段名与返回的json键一致
	public static class LoginIds {
		/**
		 * These are filled by matching the reply's keys, so renaming m or n would leave them
		 * empty.
		 */
		public String m;
		public String n;
	}
	
	public static class Avatar {
		public String url;
		public AvatarMap avatarMap;
	}
	
	/**
	 * Four size variants of the avatar address, held beside the plain url in Avatar.
	 */
	public static class AvatarMap {
		public String big;
		public String source;
		public String small;
		public String middle;
	}
}
