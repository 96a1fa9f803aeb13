/*
 * Activity base that hides the title bar and pairs onResume and onPause with the Umeng and
 * DemoHXSDKHelper calls. Unlike BaseAty2 it calls none of the Initable methods and sets no layout.
 */
package com.bralavio.healthbank.common.activity.ver1;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.bralavio.healthbank.api.huanxin.DemoHXSDKHelper;
import com.bralavio.healthbank.api.umeng.Umeng;
import com.bralavio.healthbank.common.activity.Initable;

/**
 * @see  Activity处理基类
 */
public abstract class BaseAty extends Activity implements Initable {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void toast(String msg) {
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
