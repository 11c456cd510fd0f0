/*
 * Carries a bare boolean result, which stays false when nothing sets it.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 充值获取金币
 */
public class FreePayInfo extends ModelInfo implements Serializable {

	public boolean result;

}
