package com.zaltevel.accountant369.framework.util;

/** 同 LogUtil (旧名)。 */
public class AspLog extends LogUtil {
}
