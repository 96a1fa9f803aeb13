package com.bralavio.healthbank.common.activity;

/**
 * @see 界面初始化接口
 */
public interface Initable {
	/**
	 * 数据初始化
	 */
	public void initData();
	/**
	 * 界面数据初始化
	 */
	public void initViews();
	/**
	 * 设置鉴听器响应
	 */
	public void setListeners();
}
