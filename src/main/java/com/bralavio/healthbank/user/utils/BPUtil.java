/*
 * Lazily created singleton that draws a random 4-character code on a 100x40 light-grey bitmap and
 * keeps that text in code. Every createBitmap call replaces the stored code, so getCode matches
 * only the bitmap drawn last.
 */
package com.bralavio.healthbank.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：每次createBitmap画出新的4位小写字母数字码，getCode返回最后画出的码
 */
public class BPUtil {
	/**
	 * The pool leaves out 0, 1, i, l and o, so codes never contain them.
	 */
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyz";
	private static BPUtil instance;
	private final Random random = new Random();
	private String code = "";

	public static BPUtil getInstance(Context context) {
		if (instance == null) {
			instance = new BPUtil();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = sb.toString();
		Bitmap bmp = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(26);
		for (int i = 0; i < code.length(); i++) {
			// Each channel is below 120, so every character is drawn darker than the 0xEE
			// background.
			paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			// Characters sit at x 10, 32, 54 and 76. nextInt(6) - 3 moves each baseline to between
			// 25 and 30.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 22, 28 + random.nextInt(6) - 3, paint);
		}
		return bmp;
	}

	public String getCode() {
		return code;
	}
}
