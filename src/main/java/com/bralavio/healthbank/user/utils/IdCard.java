/*
 * Validates a resident ID number, held as a trimmed string, and reads sex and birth date from it.
 * isCorrect runs its checks in the order of its return codes and stops at the first failure. The
 * getters index straight into the string, so call them only after isCorrect returns 0.
 */
package com.bralavio.healthbank.user.utils;

import java.util.Calendar;

/**
 * 居民身份证号码（15位或18位）校验，并读出性别和出生日期
 */
public class IdCard {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";
	private final String id;

	public IdCard(String id) {
		this.id = id == null ? "" : id.trim();
	}

	/**
	 * @return 0 正确，1 为空，2 长度不对，3 非法字符，4 出生日期不合法，5 校验位错误
	 */
	public int isCorrect() {
		if (id.length() == 0) {
			return 1;
		}
		if (id.length() != 15 && id.length() != 18) {
			return 2;
		}
		if (!id.matches(id.length() == 15 ? "\\d{15}" : "\\d{17}[\\dXx]")) {
			return 3;
		}
		int y = Integer.parseInt(getYear()), m = Integer.parseInt(getMonth()), d = Integer.parseInt(getDay());
		Calendar birth = Calendar.getInstance();
		// A non-lenient Calendar throws from getTime for values such as month 13 or day 31 of
		// month 4, instead of rolling them over.
		birth.setLenient(false);
		try {
			birth.clear();
			birth.set(y, m - 1, d);
			birth.getTime();
		} catch (IllegalArgumentException e) {
			return 4;
		}
		if (y < 1900 || birth.after(Calendar.getInstance())) {
			return 4;
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted digit sum mod 11 picks the check character. A remainder of 2 requires
			// X, and a lower-case x is also accepted.
			if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
				return 5;
			}
		}
		return 0;
	}

	/** 18位看第17位，15位看末位：奇数为男 */
	public String getSex() {
		char c = id.length() == 18 ? id.charAt(16) : id.charAt(id.length() - 1);
		return (c - '0') % 2 == 1 ? "男" : "女";
	}

	public String getYear() {
		return id.length() == 18 ? id.substring(6, 10) : "19" + id.substring(6, 8);
	}

	public String getMonth() {
		return id.length() == 18 ? id.substring(10, 12) : id.substring(8, 10);
	}

	public String getDay() {
		return id.length() == 18 ? id.substring(12, 14) : id.substring(10, 12);
	}
}
