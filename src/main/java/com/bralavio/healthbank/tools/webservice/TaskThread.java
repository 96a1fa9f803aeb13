/*
 * Makes one SOAP 1.1 call with ksoap2 to the configured service URL, sending the request string as
 * the only "username" property of a fixed method. It reports the outcome by posting a Message to
 * the given Handler with the callback holder as its obj. The codes are 1 for a usable result and 2
 * for a socket timeout. Code 3 covers a null response, an "anyType{}" body, or any other
 * exception.
 */
package com.bralavio.healthbank.tools.webservice;

import android.os.Handler;

import java.net.SocketTimeoutException;

import com.bralavio.healthbank.tools.Constant;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 建立网络连接的线程
 */
public class TaskThread implements Runnable {
	private static final int TIME_OUT = 60 * 1000; // 超时时间60秒
	private String url = Constant.SERVICE_URL; // 接口地址
	private String value;
	private Handler handler;
	private ReturnCallbackObj callback;

	/**
	 * @param values 请求参数
	 * @param handler
	 * @param callback
	 */
	public TaskThread(String values, Handler handler, ReturnCallbackObj callback) {
		super();
		this.value = values;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void run() {
		String methodName = "sayHello"; // 方法名

		// The 60-second timeout is passed to the transport, and expiry surfaces as the
		// SocketTimeoutException caught below.
		HttpTransportSE ht = new HttpTransportSE(url,TIME_OUT);
		// 设为 true 会适应可视化工具展示 ksoap2 请求和接受的整个 XML 内容，开发的时候为了调试问题使用，运行时建议设为 false
		// 这样会提高代码运行效率
		ht.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// The request is built with an empty namespace, and a null SOAP action is passed to call.
		SoapObject request = new SoapObject("", methodName);
		request.addProperty("username", value);
		envelope.bodyOut = request;
		System.out.println("发送的参数：" + value);
		try {
			ht.call(null, envelope);
			// A null response gets the same code as an exception.
			if (envelope.getResponse() != null) {
				// 获取返回的数据
				Object res = ((SoapObject) envelope.bodyIn).getProperty(0);
				System.out.println("返回的参数:" + res);
				// The result is stored on the callback holder before the message is sent, so the
				// handler can read it from the message's obj.
				callback.setResult(res.toString());
				// ksoap2 renders an empty complex value as "anyType{}". It is reported with code
				// 3, the same as a failure.
				if (res.toString().equals("anyType{}")) {
					handler.sendMessage(handler.obtainMessage(3, callback));
				} else {
					handler.sendMessage(handler.obtainMessage(1, callback));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(3, callback));
			}// if
		} catch (SocketTimeoutException ste) {
			// This catch must come before the general Exception one, or timeouts would be reported
			// as code 3.
			handler.sendMessage(handler.obtainMessage(2, callback));
			ste.printStackTrace();
		} catch (Exception e) {
			handler.sendMessage(handler.obtainMessage(3, callback));
			e.printStackTrace();
		}// try
	}// run
}
