/*
 * Serializable class record: its id, creator, name, invite code and a student count that starts at
 * zero.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    public String classId;
    public long createUserId;
    public String className;
    public int studentSum = 0;
    public String inviteCode;
    // 可以关联的科目
    public int[] subjectIds;
}
