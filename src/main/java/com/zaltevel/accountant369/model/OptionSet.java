package com.zaltevel.accountant369.model;

import java.io.Serializable;

/**
 * Serializable so that a Question holding a list of these can be serialized too.
 */
public class OptionSet implements Serializable{
	
	public String letter;			// 选项名称
	public String content;			// 选项内容
	public String isAnswer;			// 是否正确答案(y 是 n 否)
	public boolean isSelected;		// 是否被选中
}
