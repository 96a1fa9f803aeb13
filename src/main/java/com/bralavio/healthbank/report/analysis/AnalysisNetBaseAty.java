/*
 * Base for analysis screens that call the web service. A request goes out through
 * WebServie.sendRequest with this activity's handler. The reply comes back as a Message whose obj
 * is a ReturnCallbackObj pairing the callback with the result, and the handler calls the matching
 * callback method. An optional loading dialog is shown before sending, and closing it is left to
 * the callback.
 */
package com.bralavio.healthbank.report.analysis;

import android.os.Handler;
import android.os.Message;

import com.bralavio.healthbank.common.activity.ExceptionCallback;
import com.bralavio.healthbank.common.activity.Updateable;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallbackObj;
import com.bralavio.healthbank.tools.webservice.WebServie;

public abstract class AnalysisNetBaseAty extends AnalysisBaseAty implements Updateable, ExceptionCallback {
	/**
	 * Built as the activity is constructed, so callbacks run on that thread's looper. msg.what
	 * picks the outcome: 1 is success with the result, 2 is timeout, 3 is exception, and any other
	 * value is dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
			}
		};
	};

	protected void sendRequest(String params, boolean showDialog, ReturnCallback callback) {
		if (showDialog) {
			LoadingDialog.showDialog(this, null);
		}
		WebServie.sendRequest(params, handler, callback);
	}

	/**
	 * Same as the overload above, but prompts becomes the dialog text in place of null.
	 */
	protected void sendRequest(String params, boolean showDialog, String prompts, ReturnCallback callback) {
		if (showDialog) {
			LoadingDialog.showDialog(this, prompts);
		}
		WebServie.sendRequest(params, handler, callback);
	}

	// 异常处理
	@Override
	public void onException(Exception e) {
		toast("服务器错误:(" + e.getMessage() + "),请稍后再试!");
		e.printStackTrace();
	}
}
