/*
 * Collects fixed action strings for broadcast intents, each prefixed with the app's package name,
 * so senders and receivers share one constant.
 */
package com.zaltevel.accountant369.ui.manager;

public class BroadcastActions
{
	public static final String weixinCallbackAction = "com.zaltevel.accountant369.open.weixin.WEIXIN_CALLBACK";
    
    public static final String modifyClassInfoAction = "com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_CLASS_INFO";
    public static final String modifySubjectAction = "com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT";
    
    public static final String loadedSubjectInfoAction = "com.zaltevel.accountant369.ui.teacher.TEACHER_LOADED_SUBJECT_INFO";
    
}
