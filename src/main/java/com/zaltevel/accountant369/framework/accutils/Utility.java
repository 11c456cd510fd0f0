package com.zaltevel.accountant369.framework.accutils;

/** 同 CommonUtils (旧名)。 */
public class Utility extends CommonUtils {
}
