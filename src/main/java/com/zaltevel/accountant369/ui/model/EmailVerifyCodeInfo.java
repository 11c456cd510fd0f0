/*
 * Response whose result is one boolean state; jsonrpc and id are declared here and error is
 * inherited from ErrorInfo.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

public class EmailVerifyCodeInfo extends ErrorInfo implements Serializable {

    public String jsonrpc;
    public String id;
    public Result result;

    public static class Result {
        public boolean state;
    }
}
