package com.bralavio.healthbank.common.activity.ver3;

/**
 * @see  信息提示接口方法
 */
public  interface IToast {
	
	/**
	 * 信息提示
	 * @param msg
	 */
	public void toast(String  msg);

}
