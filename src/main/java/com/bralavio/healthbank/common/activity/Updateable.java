package com.bralavio.healthbank.common.activity;

/**
 * @see  Activity更新事件处理
 */
public interface Updateable {
	/**
	 * 更新后的数据处理
	 * @param result
	 */
	public void updateData(String result);
	/**
	 * 刷新界面
	 */
	public void freshViews();
	/**
	 * 处理服务器接口的新请求
	 * @param params
	 */
	public void handleData(String params);
}
