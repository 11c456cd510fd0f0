/*
 * Response whose result holds a single count; jsonrpc and id are declared here and error is
 * inherited from ErrorInfo.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class DeleteQuestionInfo extends ErrorInfo implements Serializable {

    public String jsonrpc;
    public String id;
    public Result result;

    public static class Result {
        public int count;
    }
}
