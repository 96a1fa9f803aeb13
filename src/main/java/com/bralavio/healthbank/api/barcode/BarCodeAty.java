/*
 * Sets RESULT_CANCELED and finishes inside onCreate, so the caller's onActivityResult only ever
 * sees a cancel with no code extra.
 */
package com.bralavio.healthbank.api.barcode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 扫描条形码，扫到时以RESULT_OK返回"code"。本版本不带摄像头解码，总是以取消返回，条码需手动输入
 */
public class BarCodeAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "无法使用摄像头扫描，请手动输入条形码", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
