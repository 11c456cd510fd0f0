/*
 * Holds error codes as string constants, grouped under their own comments. The values are text,
 * not numbers, so "001" keeps its leading zeros and equals only the identical string, not "1".
 */
package com.zaltevel.accountant369.ui.network;

/**
 * 错误代码
 */
public class ErrorCode {
//  情况一、网络连接问题，无网络或服务器连接不上等；错误码，001，提示网络出错
    public final static String EC_NETWORK_ERROR = "001";
    
    public final static String EC_LOGINID_EXIST = "3304";
    
//  session过期或批次过期，提示用户重新登录
    public final static String EC_SESSION_INVALID = "111";

    public final static String EC_LOGINID_NO_EXIST = "2212";
    
    public final static String EC_PASSWORD_WRONG = "2218";
    
//  请求验证码上限
    public final static String EC_SMS_NUM_LIMIT = "2119";
    /**
     * These codes are compared as whole strings. Nearby values such as "3303" and "3304" have no
     * relation that the code relies on.
     */
    public final static String EC_SMS_CODE_INVALID = "3303";

//  校验班级是否存在
    public final static String EC_CLASS_NAME_EXIST = "2422";
//  校验学校是否存在
    public final static String EC_SCHOOL_EXIST = "2406";
    public final static String EC_USER_NOT_IN_ORGAN = "2416";
    
    public final static String EC_SCHOOL_INVITE_CODE = "3313";
    
    public final static String EC_ANSWER_HAS_SUBMIT = "2606";
    public final static String EC_ANSWER_SUBMIT_REPEAT = "2607";
    public final static String EC_CREATE_PAPER_FAILURE = "2614";
    
}
