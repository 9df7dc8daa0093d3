/*
 * Tells whether a string is null or has zero length.
 */
package com.syvimex.txzhg;

public class JpushUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
