package com.bralavio.healthbank.common.activity;

/**
 * @see  接受异常信息
 */
public interface ExceptionCallback {
	/**
	 * 回调函数
	 * @param e
	 */
	public void onException(Exception e);
}
