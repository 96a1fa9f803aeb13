/*
 * Stand-in for the QQ Connect SDK's user-info request (sign-in service, not available here).
 * With no session there is no user: the request is refused with an error on the UI thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
	/**
	 * The context and token are ignored.
	 */
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "QQ登录不可用", "no QQ session"));
			}
		});
	}
}
