/*
 * The created class comes back directly as a ClassInfo in result.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/*
 * 创建虚拟班级
 */
public class ResultCreateClassInfo extends ModelInfo implements Serializable {

	public ClassInfo result;

}
