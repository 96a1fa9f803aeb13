/*
 * Supplies the layout id that a monitor screen inflates into its content area.
 */
package com.bralavio.healthbank.monitor.base;

public interface MonitorAtyCallback {

	/** 获取内容区布局Id **/
	int getContentLayoutId();

}
