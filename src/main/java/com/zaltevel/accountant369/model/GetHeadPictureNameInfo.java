/*
 * Carries a head picture reply: the user's avatar record plus a boolean state flag.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class GetHeadPictureNameInfo extends ModelInfo implements Serializable{

	public Result result;

	public static class Result {
		public UserInfo.Avatar avatar;
		public boolean state;
	}
}
