/*
 * Starts and stops push binding with the key from config; the binding result arrives later in
 * PushMsgReceiver.onBind.
 */
package com.bralavio.healthbank.api.baidupush;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

public class BaiduPush {
	public static void startWorkWithApiKey(Context appContext) {
		 PushManager.startWork(appContext,
                 0,
                 config.BAIDU_API_KEY);
	}
	
	public static void stopWork(Context appContext) {
		PushManager.stopWork(appContext);
	}
}
