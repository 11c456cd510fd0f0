/*
 * Returns the updated default organ as a UserInfo.Organs in result.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 修改默认中心
 */
public class ResultUpdateDefaultOrganInfo extends ModelInfo implements Serializable {

	public UserInfo.Organs result;

}
