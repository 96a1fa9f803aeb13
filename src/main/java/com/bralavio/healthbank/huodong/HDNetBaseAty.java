/*
 * Base for screens that call the web service. sendRequest checks the network, may show a loading
 * dialog, and then hands the method string, handler and callback to WebServie. handler later turns
 * each reply message into a call on that callback, on the thread that created the activity.
 */
package com.bralavio.healthbank.huodong;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallbackObj;
import com.bralavio.healthbank.tools.webservice.WebServie;

public abstract class HDNetBaseAty extends HDbaseAty {
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// msg.obj carries the callback together with its result. what 1 calls onSuccess with the
		// result, 2 calls onTimeout, 3 calls onException, and any other value is ignored.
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

	protected void sendRequest(String method, ReturnCallback callback,
			boolean closeInputMethod) {
		// Without a network, a handler set through setNoNetWorkHandle takes over and the callback
		// gets no call. If no handler is set, a toast is shown and onException is called at once,
		// before any request is made.
		if (!CommonUtils.isNetWorkConnected(this)) {
			if (noNetCallback != null) {
				noNetCallback.NoNetWorkHandle();
			} else {
				CommonUtils.showToast(this, "网路没有连接！");
				callback.onException();
			}
		} else {
			// A true flag shows the loading dialog here, and the caller has to cancel it when the
			// reply arrives.
			if (closeInputMethod) {
				LoadingDialog.showDialog(this, null);
			}
			WebServie.sendRequest(method, handler, callback);
		}
	}

	protected void setNoNetWorkHandle(INoNetWorkCallback iNoNetCallback) {
		this.noNetCallback = iNoNetCallback;
	}

	private INoNetWorkCallback noNetCallback;

	public interface INoNetWorkCallback {
		public void NoNetWorkHandle();
	}

}
