/*
 * Fragment base that adds network requests and short toasts to BaseFrgm by passing sendRequest to
 * a WebNet built in onCreate. The WebNet is built from getActivity, so its dialogs use the host
 * activity; before onCreate the field is null and sendRequest cannot be used.
 */
package com.bralavio.healthbank.common.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.bralavio.healthbank.common.activity.ver3.INet;
import com.bralavio.healthbank.common.activity.ver3.IToast;
import com.bralavio.healthbank.common.activity.ver3.WebNet;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;

/**
 * @see  网络请求基类
 */
public abstract class NetBaseFrgm extends BaseFrgm implements INet,IToast{

	private WebNet webNet;
	
	@Override
	public void sendRequest(String params, boolean showDialog,
			ReturnCallback callback) {
		webNet.sendRequest(params, showDialog, callback);
	}

	@Override
	public void sendRequest(String params, boolean showDialog,
			String prompts, ReturnCallback callback) {
		webNet.sendRequest(params, showDialog, prompts, callback);
	}
	@Override
	public void toast(String text) {
		// Uses getActivity, so the fragment has to be attached.
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before BaseFrgm.onCreate, so initData, initViews and setListeners can send.
		webNet = new WebNet(getActivity());
		super.onCreate(savedInstanceState);
	}
}
