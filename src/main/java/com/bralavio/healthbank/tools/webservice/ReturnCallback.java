/*
 * Declares the three outcomes a web-service request reports: a result string, a timeout, or any
 * other failure.
 */
package com.bralavio.healthbank.tools.webservice;

/**
 * webservice方法的回调接口
 */
public interface ReturnCallback {
	void onSuccess(String result); // 有返回值的调用结果
	void onTimeout();     //返回超时
	void onException();   //返回异常
	
}
