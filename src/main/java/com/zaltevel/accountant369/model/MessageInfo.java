/*
 * Holds one pushed message with its title, link, text, ticker, read state and long timestamps.
 */
package com.zaltevel.accountant369.model;

public class MessageInfo {

	public String messageId; // 消息ID
	public String title; // 标题
	public String url;
	public String text;
	public String ticker;
	public String state; // 状态（y：已推送未阅读   n：系统未推送、已阅读 ）
	public long createTime;  // 创建时间
	public long updateTime;
	
}
