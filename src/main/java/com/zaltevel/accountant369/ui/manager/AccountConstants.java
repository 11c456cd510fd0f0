/*
 * Holds string and int constants for scopes, modes, flags, channels and single-letter codes, plus
 * two static lookup tables that map a letter code to a display name and to a numeric id. The
 * tables are filled once when the class loads and are only read afterwards. getCodeName and
 * getCodeId trim their input and return "" or -1 for letters that are not in the tables.
 */
package com.zaltevel.accountant369.ui.manager;

import java.util.HashMap;
import java.util.Map;

public class AccountConstants {

    public static final String SCHOOL_SCOPE = "school";
    public static final String EXAM_SCOPE = "exam";
    public static final String USER_SCOPE = "user";
    public static final String HELP_SCOPE = "help";

    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";

    public static final String WRITE_MODE = "w";
    public static final String READ_MODE = "r";
    public static final String PRACTICE_MODE = "p";

    /**
     * LEVEL_CODE_L holds the same value "l" as CODE_L, so the two match each other in comparisons
     * and in the lookup tables.
     */
    public static final String LEVEL_CODE_L = "l";

    public static final String RESET_PWD_CODE = "reset-pwd-code";
    public static final String REG_CODE = "reg-code";
    public static final String WEIXIN_AUTH_CODE = "weixin-auth-code";

    public static final String YES_FLAG = "y";
    public static final String NO_FLAG = "n";

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public static final String CHANNEL_ACC369 = "acc369_acc369";
    public static final String CHANNEL_BAIDU = "acc369_baidu";
    public static final String CHANNEL_QQ = "acc369_qq";
    public static final String CHANNEL_WANDOUJIA = "acc369_wandoujia";
    public static final String CHANNEL_HUAWEI = "acc369_huawei";
    public static final String CHANNEL_91 = "acc369_91";
    public static final String CHANNEL_XIAOMI = "acc369_xiaomi";
    public static final String CHANNEL_ANDROID = "acc369_android";
    public static final String CHANNEL_360 = "acc369_360";

    /**
     * Several of these constants hold the same letter (CODE_H_FIRST and CODE_H_SECOND are both
     * "h"), so string comparison cannot tell such a pair apart, and each table below has only one
     * entry per letter.
     */
    public static final String CODE_T = "t";
    public static final String CODE_S = "s";
    public static final String CODE_U = "u";
    public static final String CODE_L = "l";
    public static final String CODE_M = "m";
    public static final String CODE_H_FIRST = "h";
    public static final String CODE_P = "p";
    public static final String CODE_O = "o";
    public static final String CODE_F = "f";
    public static final String CODE_J = "j";
    public static final String CODE_I = "i";
    public static final String CODE_G = "g";
    public static final String CODE_H_SECOND = "h";
    public static final String CODE_O_SECOND = "o";
    public static final String CODE_P_SECOND = "p";
    public static final String CODE_U_SECOND = "u";
    public static final String CODE_I_SECOND = "i";
    public static final String CODE_S_SECOND = "s";
    public static final String CODE_M_SECOND = "m";
    public static final String CODE_J_SECOND = "j";
    public static final String CODE_C = "c";
    public static final String CODE_E = "e";
    public static final String CODE_F_SECOND = "f";
    public static final String CODE_R = "r";

    /**
     * Keyed by the letter value, so when two constants share a letter the later put replaces the
     * earlier one: getCodeName("f") yields "计划" from CODE_F_SECOND. CODE_T is never put, so "t"
     * has no name.
     */
    private static Map<String, String> nameByCode = new HashMap<String, String>() {
        {
            put(CODE_S, "决策");
            put(CODE_U, "综合");
            put(CODE_L, "考场");
            put(CODE_M, "演练");
            put(CODE_H_FIRST, "核算");
            put(CODE_P, "判断");
            put(CODE_O, "埋单");
            put(CODE_F, "预算");
            put(CODE_J, "假设");
            put(CODE_I, "敏感性");
            put(CODE_G, "战略");
            put(CODE_H_SECOND, "计划");
            put(CODE_O_SECOND, "决策");
            put(CODE_P_SECOND, "组织");
            put(CODE_U_SECOND, "公司");
            put(CODE_I_SECOND, "领导");
            put(CODE_S_SECOND, "控制");
            put(CODE_M_SECOND, "计量");
            put(CODE_J_SECOND, "记录");
            put(CODE_C, "决策");
            put(CODE_E, "策略");
            put(CODE_F_SECOND, "计划");
            put(CODE_R, "关系");
        }
    };

    /**
     * Uses the same keys as nameByCode and overwrites the same way, so getCodeId("s") returns 17
     * and getCodeId("l") returns 3.
     */
    private static Map<String, Integer> idByCode = new HashMap<String, Integer>() {
        {
            put(CODE_S, 1);
            put(CODE_U, 2);
            put(CODE_L, 3);
            put(CODE_M, 4);
            put(CODE_H_FIRST, 5);
            put(CODE_P, 6);
            put(CODE_O, 7);
            put(CODE_F, 8);
            put(CODE_J, 9);
            put(CODE_I, 10);
            put(CODE_G, 11);
            put(CODE_H_SECOND, 12);
            put(CODE_O_SECOND, 13);
            put(CODE_P_SECOND, 14);
            put(CODE_U_SECOND, 15);
            put(CODE_I_SECOND, 16);
            put(CODE_S_SECOND, 17);
            put(CODE_M_SECOND, 18);
            put(CODE_J_SECOND, 19);
            put(CODE_C, 20);
            put(CODE_E, 21);
            put(CODE_F_SECOND, 22);
            put(CODE_R, 23);
        }
    };

    /** code转名称 */
    public static String getCodeName(String code) {
        // Trimming lets " s " match "s"; a null code throws NullPointerException here, before any
        // lookup.
        code = code.trim();
        if (nameByCode.containsKey(code)) {
            return nameByCode.get(code);
        }
        // Unknown codes, including "t", give an empty string rather than null.
        return "";
    }

    /** code转id */
    public static int getCodeId(String code) {
        code = code.trim();
        if (idByCode.containsKey(code)) {
            return idByCode.get(code);
        } else {
            // -1 marks an unknown code; every id in the table is positive.
            return -1;
        }
    }

    public static String getQuestionModeLabel(String questionMode) {
        // Ignores case but does not trim, so "U" and "u" both match while " u" falls through to
        // "". A null mode throws NullPointerException.
        if (questionMode.equalsIgnoreCase(AccountConstants.CODE_U)) {
            return "统一出题";
        } else if (questionMode.equalsIgnoreCase(AccountConstants.CODE_I)) {
            return "个性出题";
        } else {
            return "";
        }
    }
}
