/*
 * Stand-in for xUtils 2's HTTP client (com.lidroid.xutils.HttpUtils): downloads a URL into a file
 * on a background thread, reporting onStart, onLoading (only when the length is known), onSuccess
 * and onFailure on the UI thread. The file keeps the target name. With autoResume, an existing file
 * is continued with a Range request (a server that answers the whole file overwrites it).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * autoRename is never read: the file keeps the target name, whereas xUtils renames it after
	 * the download from the name the server sends.
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		final Handler ui = new Handler(Looper.getMainLooper());
		ui.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled())
					callBack.onStart();
			}
		});
		// Each download starts its own thread here, while xUtils runs downloads on a shared,
		// size-limited pool.
		new Thread(new Runnable() {
			public void run() {
				try {
					final File file = fetch(url, new File(target), autoResume, handler, callBack, ui);
					ui.post(new Runnable() {
						public void run() {
							if (!handler.isCancelled())
								callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final HttpException e) {
					ui.post(new Runnable() {
						public void run() {
							if (!handler.isCancelled())
								callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils-download").start();
		return handler;
	}

	private static File fetch(String url, File file, boolean autoResume, final HttpHandler<File> handler,
			final RequestCallBack<File> callBack, Handler ui) throws HttpException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			long existing = autoResume && file.isFile() ? file.length() : 0;
			if (existing > 0)
				conn.setRequestProperty("Range", "bytes=" + existing + "-");
			handler.setConnection(conn);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
				throw new HttpException(code + " " + conn.getResponseMessage());
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long length = conn.getContentLength();
			final long total = length < 0 ? -1 : (append ? existing : 0) + length;
			long current = append ? existing : 0;
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[8192];
				long last = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					if (handler.isCancelled())
						throw new HttpException("cancelled");
					out.write(buf, 0, n);
					current += n;
					long now = SystemClock.uptimeMillis();
					if (total > 0 && (now - last >= callBack.getRate() || current == total)) {
						last = now;
						final long done = current;
						ui.post(new Runnable() {
							public void run() {
								if (!handler.isCancelled())
									callBack.onLoading(total, done, false);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			return file;
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}
}
