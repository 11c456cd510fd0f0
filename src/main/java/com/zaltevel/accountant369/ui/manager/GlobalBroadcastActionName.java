/*
 * Action strings for app-wide broadcasts; the subject-loaded action is sent once subject data has
 * been cached.
 */
package com.zaltevel.accountant369.ui.manager;

public class GlobalBroadcastActionName {
	public static final String TEACHER_MODIFY_SUBJECT = "com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT";
	public static final String TEACHER_LOADED_SUBJECT_INFO = "com.zaltevel.accountant369.ui.teacher.TEACHER_LOADED_SUBJECT_INFO";
	public static final String TEACHER_MODIFY_CLASS_INFO = "com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_CLASS_INFO";
}
