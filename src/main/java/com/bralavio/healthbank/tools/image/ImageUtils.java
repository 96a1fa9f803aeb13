/*
 * Converts a Bitmap to JPEG bytes at full quality. For the string form, it Base64-encodes those
 * bytes with Android's DEFAULT flags, which wrap the output with line breaks.
 */
package com.bralavio.healthbank.tools.image;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	/**
	 * Bitmap==>Base64
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String trans2Base64Str(Bitmap bitmap) {
		return new String(encodeBase64(trans2ByteArray(bitmap)));
	}

	/**
	 * Bitmap==>byte
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] trans2ByteArray(Bitmap bitmap) {
		// 2048 is only the starting buffer capacity. The stream grows as the JPEG is written.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 把字节数组编码为base64
	 * 
	 * @param binaryData
	 * @return
	 */
	private static byte[] encodeBase64(byte[] binaryData) {
		return Base64.encode(binaryData, Base64.DEFAULT);
	}
}
