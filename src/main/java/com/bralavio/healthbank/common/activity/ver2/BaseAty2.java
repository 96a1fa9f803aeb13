/*
 * Activity base that fixes the setup order in onCreate: no title bar, then the layout from
 * getLayoutId, then initData, initViews and setListeners, so views can be found in initViews and
 * listeners wired after. It also offers a short toast and pairs onResume and onPause with the
 * Umeng and DemoHXSDKHelper calls.
 */
package com.bralavio.healthbank.common.activity.ver2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.bralavio.healthbank.api.huanxin.DemoHXSDKHelper;
import com.bralavio.healthbank.api.umeng.Umeng;
import com.bralavio.healthbank.common.activity.Initable;
import com.bralavio.healthbank.common.activity.ver3.IToast;

/**
 * @see  二期Activity基类，初始化加载layout和初始化事件，提供toast信息提示
 */
public abstract class BaseAty2 extends Activity implements Initable,LayoutCallback,IToast{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		initData();
		initViews();
		setListeners();
	}
	@Override
	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Umeng.onResume(this);
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper
				.getInstance();
		sdkHelper.pushActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Umeng.onPause(this);
		DemoHXSDKHelper sdkHelper=(DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		sdkHelper.popActivity(this);
	}
}
