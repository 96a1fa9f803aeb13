/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: what a request tells
 * its caller, always on the UI thread. rate is the least time in ms between two onLoading calls.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
	private final int rate;

	public RequestCallBack() {
		this(1000);
	}

	public RequestCallBack(int rate) {
		this.rate = rate;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
