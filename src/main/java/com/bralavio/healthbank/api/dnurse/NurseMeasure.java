/*
 * Callbacks Dnurse invokes on its handler's thread: status text while preparing, progress while
 * measuring, and the final reading with serial and time.
 */
package com.bralavio.healthbank.api.dnurse;

import java.util.Calendar;

public interface NurseMeasure{
	/**
	 * 测量成功回调
	 */
	void onSuccess(float value, String sn, Calendar time);
	void onPreparing(String msg);
	/**
	 * 测量进度回调
	 */
	void onMeasuring(int progress);
}
