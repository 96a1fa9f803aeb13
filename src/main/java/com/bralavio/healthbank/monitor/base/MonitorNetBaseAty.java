/*
 * Monitor screen that sends web-service requests and delivers their results through a Handler.
 * sendRequest can show a loading dialog, then passes the params, the handler and the callback to
 * WebServie.sendRequest. The handler reads a ReturnCallbackObj from each message. Depending on
 * what (1, 2 or 3), it calls the callback's onSuccess with the result, onTimeout, or onException.
 */
package com.bralavio.healthbank.monitor.base;

import android.os.Handler;
import android.os.Message;

import com.bralavio.healthbank.common.activity.ExceptionCallback;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallbackObj;
import com.bralavio.healthbank.tools.webservice.WebServie;

public abstract class MonitorNetBaseAty extends MonitorBaseAty implements
		Updateable, ExceptionCallback {

	/**
	 * 发送请求 
	 **/
	protected void sendRequest(String params, boolean showDialog,
			ReturnCallback callback) {
		if (showDialog) {
			LoadingDialog.showDialog(this, null);
		}
		WebServie.sendRequest(params, handler, callback);
	}

	@Override
	public void onException(Exception e) {
		toast("服务器错误:(" + e.getMessage() + "),请稍后再试!");
		e.printStackTrace();
	}

	/**
	 * Built with the no-argument Handler constructor when the activity is created, so it uses the
	 * main thread's looper and callbacks run on the UI thread; what values other than 1 to 3 are
	 * ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ReturnCallbackObj callbackObj = (ReturnCallbackObj) msg.obj;
			switch (msg.what) {
			// 请求成功
			case 1:
				callbackObj.getCallback().onSuccess(callbackObj.getResult());
				break;
			// 请求超时
			case 2:
				callbackObj.getCallback().onTimeout();
				break;
			// 请求异常
			case 3:
				callbackObj.getCallback().onException();
				break;
			}
		}
	};

}
