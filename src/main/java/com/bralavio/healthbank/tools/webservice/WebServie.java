/*
 * Wraps the caller's callback in a ReturnCallbackObj and queues a TaskThread on the shared
 * single-thread pool. Requests therefore run one after another, off the calling thread, and report
 * back through the handler.
 */
package com.bralavio.healthbank.tools.webservice;

import android.os.Handler;

public class WebServie {
	
	/**
	 * 在单线程队列中发送webservice请求
	 * 
	 * @param param
	 * @param handler
	 * @param callback
	 */
	public static void sendRequest(String param, Handler handler, ReturnCallback callback) {
		SingleThreadPool.execute(new TaskThread(param, handler, new ReturnCallbackObj(callback)));
	}
}
