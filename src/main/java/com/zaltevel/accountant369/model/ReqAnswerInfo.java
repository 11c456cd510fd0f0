/*
 * One submitted answer: the question id, the chosen answer set and the duration.
 */
package com.zaltevel.accountant369.model;

public class ReqAnswerInfo {
	
	public String questionId = null;
	public String answerSet = null;
	public int answerDuration = 0; 		// 答题时长
}
