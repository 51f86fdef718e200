package com.priverix.hhedai.common.luck.util;

/**
 * String helpers shared by the lock code and the screens.
 */
public class StringUtil {

	/**
	 * True for null and for the empty string. Whitespace counts as content, so callers trim first
	 * when spaces should not count.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
