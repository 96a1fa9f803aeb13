/*
 * Stand-in for the old WeChat SDK's factory (sign-in service, not available here). The handle
 * reports WeChat as not installed, sends nothing and never delivers a response.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	/**
	 * The context and appId are ignored, and the handle keeps no state.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
