package com.zaltevel.accountant369.framework.accutils;

/** 同 framework.util.DateUtil (旧名)。 */
public class TimeUtil extends com.zaltevel.accountant369.framework.util.DateUtil {
}
