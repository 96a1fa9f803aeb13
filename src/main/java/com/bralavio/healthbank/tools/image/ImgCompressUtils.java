/*
 * Shrinks images in two ways. One decodes with a sample size taken from the longer side against a
 * target box; the other re-encodes as JPEG at falling quality until the byte count fits a limit.
 * Each path first produces bounds or encoded bytes, then decodes a new Bitmap from them. The
 * static defaults (400 by 400 pixels, 100 KiB) are public and mutable, and the one-argument
 * overloads read them at call time.
 */
package com.bralavio.healthbank.tools.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 类描述：图片压缩工具类类
 */
public class ImgCompressUtils { 
	
	public static int compressWidth = 400;
	public static int compressHeight = 400;
	public static int compressSize = 100 * 1024;
	
	/**
	 * 根据图片路径按比例进行图片压缩
	 * 
	 * @param imgSrc 图片路径
	 * @param compressWidth 压缩后图片的宽度
	 * @param compressHeight 压缩后图片的高度
	 * @return Bitmap
	 */
	public static Bitmap compress(String imgSrc, int compressWidth, int compressHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(imgSrc, opts);
		
		// Both sizes are divisors below, so zero would otherwise cause an integer division by
		// zero.
		if (compressWidth <= 0 || compressHeight <= 0) {
			throw new IllegalArgumentException("压缩后图片的宽度和高度必须大于0");
		}
		
		int w = opts.outWidth;
		int h = opts.outHeight;
		
		int scale = 1;
		// Only the longer side sets the scale, using integer division. For example, a 1000x600
		// image with width 400 gives 1000/400 = 2. The decoder treats inSampleSize as a power of
		// two, so a value of 3 acts as 2.
		if (w >= h && w > compressWidth) {
			scale = (int)(w / compressWidth);
		} else  if (w < h && h > compressHeight) {
			scale = (int)(h / compressHeight);
		}
		
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		
		// This second pass decodes the pixels. decodeFile returns null if the file can't be
		// decoded.
		Bitmap compressBmp = BitmapFactory.decodeFile(imgSrc, opts);
		
		return compressBmp;
	}
	
	/**
	 * 根据图片路径按比例进行图片压缩
	 * 
	 * @param imgSrc 图片路径
	 * @return Bitmap
	 */
	public static Bitmap compress(String imgSrc) {
		return compress(imgSrc, ImgCompressUtils.compressWidth, ImgCompressUtils.compressHeight);
	}
	
	
	/**
	 * 根据Bitmap图片压缩
	 * 
	 * @param bmp
	 * @param compressWidth
	 * @param compressHeight
	 * @return
	 */
	public static Bitmap compress(Bitmap bmp, int compressWidth, int compressHeight) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		// The first encode is at quality 100. If that exceeds 1 MiB, it is re-encoded at 50 to cut
		// the bytes before the bounds and pixel decodes.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if(baos.toByteArray().length > 1024*1024){
			// The reset makes the quality-50 JPEG replace the first one instead of being appended
			// to it.
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This pass reads only the bounds. The stream is now consumed, which is why a fresh stream
		// over the same bytes is built for the real decode.
		BitmapFactory.decodeStream(bais, null, opts);
		
		int w = opts.outWidth;
		int h = opts.outHeight;
		
		int scale = 1;
		if (w >= h) {
			if (w > compressWidth) {
				scale = (int) (w / compressWidth);
			}
		} else {
			if (h > compressHeight) {
				scale = (int) (h / compressHeight);
			}
		}
		
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		ByteArrayInputStream bais1 = new ByteArrayInputStream(baos.toByteArray());
		Bitmap result = BitmapFactory.decodeStream(bais1, null, opts);
		return result;
	}
	
	/**
	 * 根据Bitmap图片使用默认宽高比进行压缩
	 * 
	 * @param bmp
	 * @return Bitmap
	 */
	public static Bitmap compress(Bitmap bmp) {
		return compress(bmp, ImgCompressUtils.compressWidth, ImgCompressUtils.compressHeight);
	}
	
	/**
	 * 质量压缩直到大小不超过指定大小
	 * 
	 * @param bmp
	 * @param compressedSize
	 * @return Bitmap
	 */
	public static Bitmap qualityCompress(Bitmap bmp, int compressedSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		int len = baos.toByteArray().length;
		// 质量降到0后不再继续压缩
		while (len > compressedSize && quality > 0) {
			// Without the reset, each new encoding would be appended and the length check would
			// count all of them.
			baos.reset();
			quality = quality - 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			len = baos.toByteArray().length;
		}
		
		// Only the encoded size was bounded. The decoded Bitmap holds full pixel data at the
		// original dimensions.
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap result = BitmapFactory.decodeStream(bais, null, opts);
		
		return result;
	}
	
	/**
	 * 默认质量压缩
	 * 
	 * @param bmp
	 * @return Bitmap
	 */
	public static Bitmap qualityCompress(Bitmap bmp) {
		return qualityCompress(bmp, ImgCompressUtils.compressSize);
	}
	
}
