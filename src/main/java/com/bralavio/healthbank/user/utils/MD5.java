/*
 * Lazily created singleton that hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte
 * digest as hex.
 */
package com.bralavio.healthbank.user.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位大写十六进制字符串（密码发送前加密）
 */
public class MD5 {
	private static MD5 instance;

	private MD5() {
	}

	public static synchronized MD5 getinstance() {
		if (instance == null) {
			instance = new MD5();
		}
		return instance;
	}

	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns byte -1 into 255, printed as FF, and %02X pads 10 to 0A.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
