/*
 * Starts the gallery picker and then the system crop screen, both through startActivityForResult
 * on the given Activity. The caller's onActivityResult must pass the picked Uri on to cropImage.
 * Once the crop returns, it reads the image from cropImageUri.
 */
package com.bralavio.healthbank.tools.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择本地图片并裁剪：结果分别以请求码5002(选图)和5003(裁剪)返回给Activity
 */
public class PhotoUtils {
	// 裁剪结果保存的位置
	public static Uri cropImageUri;

	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 5002);
	}

	/**
	 * 裁剪为100x100的正方形，保存到cropImageUri
	 */
	public static void cropImage(Activity activity, Uri uri) {
		// Static and reset on every crop, always to the same file in the external cache, so a new
		// crop overwrites the last one.
		cropImageUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "head_crop.jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		// With return-data false, the image arrives in the EXTRA_OUTPUT file rather than as a
		// bitmap in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, 5003);
	}
}
