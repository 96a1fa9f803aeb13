/*
 * Static lists shared across the whole process; SelectAlbumActivity appends to drr and reads its
 * size for its pick limit.
 */
package com.bralavio.healthbank.others.photopicker;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库选中的图片：drr是图片路径，bmp是已解码的缩略图，max是已解码的张数
 */
public class Bimp {
	public static int max = 0;
	public static List<String> drr = new ArrayList<String>();
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
}
