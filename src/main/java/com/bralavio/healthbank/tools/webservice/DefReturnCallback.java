/*
 * Base callback that handles timeout and exception the same way: it closes the shared loading
 * dialog and shows a short toast with a fixed message. Subclasses only have to supply onSuccess.
 */
package com.bralavio.healthbank.tools.webservice;

import android.content.Context;
import android.widget.Toast;

import com.bralavio.healthbank.common.custom.LoadingDialog;

/**
 * webservice方法的默认回调类
 */
public abstract class DefReturnCallback implements ReturnCallback {
	
	/**
	 * This context is used only for the toasts, so these methods must run on a thread that can
	 * show UI.
	 */
	private Context context;
	
	public DefReturnCallback(Context context) {
		this.context = context;
	}

	/** 
	 * 相关错误处理
	 */
	@Override
	public void onException() {
		LoadingDialog.cancelDialog();
		Toast.makeText(context,  "连接异常!", Toast.LENGTH_SHORT).show();
	}
	
	/** 
	 * 相关错误处理
	 */
	@Override
	public void onTimeout() {
		LoadingDialog.cancelDialog();
		Toast.makeText(context, "连接超时!", Toast.LENGTH_SHORT).show();
	}

	

}
