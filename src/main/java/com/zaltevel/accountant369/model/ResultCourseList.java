/*
 * Carries a course list as ShopInfo entries, using the ModelInfo from ui.model as its base.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.util.List;

public class ResultCourseList extends ModelInfo {
    public Result result;

    public static class Result {
        public List<ShopInfo> list;
    }
}
