/*
 * Response carrying an updated default organ record as its OrganInfo result.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class ResultUpdateDefaultOrganInfo extends ModelInfo implements Serializable{
	public OrganInfo result;
}
