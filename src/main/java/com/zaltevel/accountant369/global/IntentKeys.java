package com.zaltevel.accountant369.global;

/**
 * Extra keys shared by the registration / binding screens of the bottom-bar pages; the same keys
 * as the set-password screen (LoginRegisterPasswordActivity) reads from AppConfig.
 */
public class IntentKeys {

    /** 注册模式: "r" register, "b" bind the phone, "w" / "q" WeChat / QQ sign-in. */
    public static final String LOGIN_TYPE = "type";

    public static final String PHONE = "phonenumber";

    public static final String MSG_CODE = "validateCode";
}
