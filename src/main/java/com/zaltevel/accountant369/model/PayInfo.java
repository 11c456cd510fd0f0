/*
 * Carries a pay reply whose result is a bare string.
 */
package com.zaltevel.accountant369.model;

public class PayInfo extends ModelInfo {
	public String result;

}
