/*
 * Eagerly created singleton that converts text one character at a time, using one shared pinyin4j
 * output format. The pieces are joined with no separator.
 */
package com.bralavio.healthbank.report.analysis.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转小写拼音（不带声调），非汉字原样保留
 */
public class Trans2PinYin {
	private static final Trans2PinYin instance = new Trans2PinYin();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private Trans2PinYin() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static Trans2PinYin getInstance() {
		return instance;
	}

	public String convertAll(String chinese) {
		StringBuilder sb = new StringBuilder();
		if (chinese == null) {
			return "";
		}
		for (char c : chinese.toCharArray()) {
			String[] pinyin = null;
			try {
				// For a character with several readings the array holds them all, and only the
				// first is used.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A null array (a non-Han character) or a format exception keeps the character itself,
			// so "中1" becomes "zhong1".
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
