/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: the result of a finished request
 * (for a download, the saved file).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
