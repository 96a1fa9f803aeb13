package com.bralavio.healthbank.common.activity.ver3;

import com.bralavio.healthbank.tools.webservice.ReturnCallback;

/**
 * @see  网络请求接口
 */
public interface INet {
	
	/**
	 * 发送网络请求
	 * @param params
	 *            网络参数
	 * @param showDialog
	 *            是否显示加载对话框
	 * @param callback
	 *            回调接口
	 */
	public  void sendRequest(String params, boolean showDialog,
			ReturnCallback callback);

	/**
	 * @see 发送接口请求自定义加载提示
	 * @param params
	 * @param showDialog
	 * @param prompts
	 *            允许自定义提示
	 * @param callback
	 */
	public void sendRequest(String params, boolean showDialog,
			String prompts, ReturnCallback callback);


}
