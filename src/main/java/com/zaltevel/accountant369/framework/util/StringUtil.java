package com.zaltevel.accountant369.framework.util;

/** 同 StringUtils (旧名)。 */
public class StringUtil extends StringUtils {
}
