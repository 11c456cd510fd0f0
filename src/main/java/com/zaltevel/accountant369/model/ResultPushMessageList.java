/*
 * Carries a page of pushed messages as MessageInfo entries with a total count.
 */
package com.zaltevel.accountant369.model;

import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.util.List;

public class ResultPushMessageList extends ModelInfo {
    public Result result;

    public static class Result {
        public int total;
        public List<MessageInfo> list;
    }
}
