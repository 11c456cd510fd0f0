/*
 * Carries a page of orders with a total, reusing OrderInfo.Result for each entry.
 */
package com.zaltevel.accountant369.model;

import java.util.List;

public class ResultOrderPageGet extends ModelInfo {
    public Result result;

    public static class Result {
        public int total;
        public List<OrderInfo.Result> list;
    }
}
