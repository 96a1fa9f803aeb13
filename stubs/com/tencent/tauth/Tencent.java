/*
 * Stand-in for the QQ Connect SDK's Tencent entry point (sign-in service, not available here).
 * No QQ client or server: every login attempt is refused on the UI thread, as an error, and no
 * session (openid or token) is ever made.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken token = new QQToken();

	/**
	 * The appId and context are ignored.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "QQ登录不可用", "QQ sign-in is not available"));
			}
		});
		return -1;
	}

	/**
	 * Does nothing here, since this stub never makes a session to end.
	 */
	public void logout(Context context) {
	}

	public boolean isSessionValid() {
		return false;
	}

	public QQToken getQQToken() {
		return token;
	}
}
