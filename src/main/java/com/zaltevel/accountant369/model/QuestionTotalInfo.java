/*
 * Carries per-type question totals: each Item pairs a questionType code with its count.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class QuestionTotalInfo extends ModelInfo implements Serializable{

    public Result result;
    
    public static class Result implements Serializable{

		public List<Item> list;
    }
    
    public static class Item implements Serializable{
    	
		public String questionType;//	c：组合题s ： 单选m ： 多选p ： 判断f ： 填空d ： 计算y ： 应用
		public int total;
    }
}
