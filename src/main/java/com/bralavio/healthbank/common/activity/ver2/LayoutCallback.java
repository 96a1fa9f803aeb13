/*
 * Supplies the layout id BaseAty2 sets as content view.
 */
package com.bralavio.healthbank.common.activity.ver2;

/**
 * @see  获取当前界面的页面
 */
public interface LayoutCallback {
	public int getLayoutId();
}
