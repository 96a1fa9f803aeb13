/*
 * Activity base that sends web-service requests through WebServie and gets their results back on
 * the main thread. The handler, created with the activity, turns message codes 1, 2 and 3 into
 * onSuccess, onTimeout and onException on the callback carried in msg.obj; other codes are
 * dropped. Both sendRequest forms may show a loading dialog but neither closes it, so the callback
 * has to.
 */
package com.bralavio.healthbank.common.activity.ver2;

import android.os.Handler;
import android.os.Message;

import com.bralavio.healthbank.common.activity.ExceptionCallback;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallbackObj;
import com.bralavio.healthbank.tools.webservice.WebServie;

/**
 * @see  二期网络请求，并处理异常
 */
public abstract class NetBaseAty2 extends BaseAty2 implements ExceptionCallback{
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cast assumes every message carries a ReturnCallbackObj.
			ReturnCallbackObj callbackObj = (ReturnCallbackObj) msg.obj;
			switch (msg.what) {
			case 1:
				callbackObj.getCallback().onSuccess(callbackObj.getResult());
				break;
			case 2:
				callbackObj.getCallback().onTimeout();
				break;
			case 3:
				callbackObj.getCallback().onException();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Same as the four-argument form with null prompts.
	 */
	protected void sendRequest(String params, boolean showDialog, ReturnCallback callback) {
		if (showDialog) {
			LoadingDialog.showDialog(this, null);
		}
		WebServie.sendRequest(params, handler, callback);
	}
	/**
	 * 
	 * @param params
	 * @param showDialog
	 * @param prompts 请求加载提示框
	 * @param callback
	 */
	protected void sendRequest(String params, boolean showDialog,String prompts, ReturnCallback callback) {
		if (showDialog) {
			LoadingDialog.showDialog(this, prompts);
		}
		WebServie.sendRequest(params, handler, callback);
	}

	/**
	 * 异常处理，统一提示异常信息，子Activity可自定义处理
	 * @param e
	 */
	@Override
	public void onException(Exception e) {
		toast("服务器错误:("+e.getMessage()+"),请稍后再试!");
		e.printStackTrace();
	}
}
