package com.zaltevel.accountant369.framework.util;

/** 同 ReflectHelper (旧名)。 */
public class ReflectUtil extends ReflectHelper {
}
