/*
 * Decodes the Base64 key into a PKCS8 spec, builds an RSA private key, signs the UTF-8 bytes of
 * the content and Base64-encodes the signature without line breaks. Any failure, such as a
 * malformed key, is printed and yields an empty string.
 */
package com.bralavio.healthbank.api.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 用商户私钥（PKCS8，Base64）对订单信息做SHA1WithRSA签名，结果为Base64
 */
public class SignUtils {

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
