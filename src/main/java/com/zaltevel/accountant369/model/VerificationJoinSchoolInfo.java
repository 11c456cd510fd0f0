/*
 * Join-class status response with a boolean state and user type, declaring its own id and jsonrpc
 * fields.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;

/**
 * 加入班级后根据iD查询用户状态
 */
public class VerificationJoinSchoolInfo extends ErrorInfo implements
		Serializable {
	public String id;
    public String jsonrpc;
    public Result result;

    public static class Result {
        public boolean state;
        public String userType;
    }
}
