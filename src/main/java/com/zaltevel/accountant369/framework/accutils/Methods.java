package com.zaltevel.accountant369.framework.accutils;

import java.io.InputStream;

/** 同 CommonUtils (旧名)。 */
public class Methods extends CommonUtils {

	public static boolean DateCompare(String first, String second) {
		return isAfterDate(first, second);
	}

	public static String convert_InputStreamTOString(InputStream in, String encode) {
		return readStream(in, encode);
	}
}
