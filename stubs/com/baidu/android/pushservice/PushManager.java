/*
 * Stand-in for the Baidu push SDK's entry point (push service, not available here): it binds
 * nothing, makes no token and delivers no message.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	/**
	 * No onBind follows, unlike the SDK.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}
}
