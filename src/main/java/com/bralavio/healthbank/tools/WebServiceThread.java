/*
 * Runnable that makes one SOAP 1.1 call and reports the outcome to a Handler. It posts
 * RETURN_SUCCESS with the first response property's text, RETURN_TIMEOUT on a socket timeout, or
 * RETURN_EXCEPTION for a null or empty response and any other error. Messages are handled on the
 * Handler's own thread.
 */
package com.bralavio.healthbank.tools;

import android.os.Handler;
import android.os.Message;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用web service并通过handler返回结果
 */
public class WebServiceThread implements Runnable {
	String url;
	Object value;
	Handler handler;

	public WebServiceThread(String url, Object values, Handler handler) {
		this.url = url;
		this.value = values;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Every request calls this same operation; the payload goes in its only parameter,
		// "username".
		String methodName = "sayHello";
		// 60000 ms timeout; exceeding it surfaces as the SocketTimeoutException caught below.
		HttpTransportSE ht = new HttpTransportSE(url, 60000);
		ht.debug = Constant.DEBUG;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("", methodName);
		request.addProperty("username", value);
		envelope.bodyOut = request;
		try {
			ht.call(null, envelope);
			if (envelope.getResponse() != null) {
				SoapObject result = (SoapObject) envelope.bodyIn;
				// A bodyIn that is not a SoapObject, or has no properties, throws into the general
				// catch and becomes RETURN_EXCEPTION.
				Object res = result.getProperty(0);
				System.out.println("res = " + res);
				// 空结果按异常处理
				if (res.toString().equals("anyType{}")) {
					handler.sendEmptyMessage(Constant.RETURN_EXCEPTION);
				} else {
					Message message = handler.obtainMessage(Constant.RETURN_SUCCESS, res.toString());
					handler.sendMessage(message);
				}
			} else {
				handler.sendEmptyMessage(Constant.RETURN_EXCEPTION);
			}
		} catch (SocketTimeoutException ste) {
			handler.sendEmptyMessage(Constant.RETURN_TIMEOUT);
			ste.printStackTrace();
		} catch (Exception e) {
			handler.sendEmptyMessage(Constant.RETURN_EXCEPTION);
			e.printStackTrace();
		}
	}
}
