/*
 * Activity base that bundles requests passed to a WebNet, a default onException toast, a network
 * check, and a ServiceConnection that exposes a bound WindowService. The WebNet is created at
 * field initialisation with this activity and only stores it, so it exists before
 * BaseAty2.onCreate runs initData, initViews and setListeners. This class supplies bindIntent and
 * mConnection but does no binding itself.
 */
package com.bralavio.healthbank.common.activity.ver3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.bralavio.healthbank.common.activity.ExceptionCallback;
import com.bralavio.healthbank.common.activity.ver2.BaseAty2;
import com.bralavio.healthbank.service.WindowService;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;

/**
 * @see 抽取出降低代码冗余的方法，目前主要是提取公共方法
 */
public abstract class NetBaseAty3 extends BaseAty2 implements INet, ExceptionCallback,IToast {
	// serviceBinder暴露给子Activity，随意调用
	protected WindowService serviceBinder;
	private WebNet webNet = new WebNet(this);
	protected Intent bindIntent;
	// ServiceConnection
	protected ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Reset on disconnect, and null before the first connection, so callers must check
			// serviceBinder before use.
			serviceBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast needs the bound service to return a WindowService.MyBinder.
			serviceBinder = ((WindowService.MyBinder) service).getService();
		}
	};

	@Override
	public void sendRequest(String params, boolean showDialog, ReturnCallback callback) {
		webNet.sendRequest(params, showDialog, callback);
	}

	/**
	 * @param params
	 * @param showDialog
	 * @param prompts
	 *            允许自定义提示
	 * @param callback
	 */
	@Override
	public void sendRequest(String params, boolean showDialog, String prompts, ReturnCallback callback) {
		webNet.sendRequest(params, showDialog, prompts, callback);
	}

	/**
	 * 异常处理，统一提示异常信息，子Activity可自定义处理
	 * 
	 * @param e
	 */
	@Override
	public void onException(Exception e) {
		toast("服务器错误:(" + e.getMessage() + "),请稍后再试!");
		e.printStackTrace();
	}
	public boolean isNetConnected() {
		boolean flag = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network yields false; otherwise the result is that network's isAvailable flag.
		if (conManager.getActiveNetworkInfo() != null) {
			flag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}
}
