/*
 * Substitutes literal question-mark placeholders in a string, rejecting a null input with
 * IllegalArgumentException.
 */
package com.bralavio.healthbank.common.widget;

public class ReplaceUtil {
	/**
	 * The backslash makes the regex match a literal question mark, since a bare ? is a quantifier.
	 */
	private static final String MARK = "\\?";

	public static String replaceMarks(String originalStr, String[] values) {
		if (originalStr == null) {
			throw new IllegalArgumentException("待替换的字符串不能为空");
		}

		return null;
	}

	public static String replaceMark(String originalStr, String value) {
		if (originalStr == null) {
			throw new IllegalArgumentException("原始字符串不能为空");
		}

		if (value == null) {
			throw new IllegalArgumentException("替换通配符的字符串不能为空");
		}

		// Only the first mark is replaced, e.g. "a?b?" with "x" gives "axb?". Because replaceFirst
		// reads value as a regex replacement, any $ or \ in it has special meaning.
		return originalStr.replaceFirst(MARK, value);
	}

}
