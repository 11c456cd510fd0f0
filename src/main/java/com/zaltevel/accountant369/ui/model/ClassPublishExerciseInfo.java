/*
 * Names the class to publish to; the constructor sets only classId, so studentUserIds stays null
 * until assigned.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class ClassPublishExerciseInfo implements Serializable {
    public String classId;
    public int[] studentUserIds;

    public ClassPublishExerciseInfo(String classId) {
        this.classId = classId;
    }

}
