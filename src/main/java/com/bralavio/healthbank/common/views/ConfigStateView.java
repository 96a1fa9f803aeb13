/*
 * Holds shared display constants: two colour values computed once through Color.parseColor, plus
 * texts for no data yet, loading failed, and retry.
 */
package com.bralavio.healthbank.common.views;

import android.graphics.Color;

public class ConfigStateView {
	public final static int COLOR_BACKGROUND = Color.parseColor("");
	public final static int COLOR_BTN_RETRY = Color.parseColor("");

	public final static String TXT_EMPTY = "暂时没有数据";
	public final static String TXT_ERROR = "获取数据失败";
	public final static String BTN_ERROR = "重试";
}
