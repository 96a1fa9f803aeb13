/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler: a running request. cancel() stops
 * the transfer; no callback follows it.
 */
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class HttpHandler<T> {
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null)
			conn.disconnect();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
		if (cancelled)
			connection.disconnect();
	}
}
