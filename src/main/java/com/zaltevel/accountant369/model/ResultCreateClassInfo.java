/*
 * Carries a reply whose result is a ClassInfo itself, with no wrapper.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ResultCreateClassInfo extends ModelInfo implements Serializable {
	
	public ClassInfo result;
}
