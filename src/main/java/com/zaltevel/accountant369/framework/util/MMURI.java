package com.zaltevel.accountant369.framework.util;

/** 同 UrlEncoder (旧名)。 */
public class MMURI extends UrlEncoder {
}
