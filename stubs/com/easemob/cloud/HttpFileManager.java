/*
 * Stand-in for the EaseMob chat SDK's com.easemob.cloud.HttpFileManager: downloads a chat file
 * with a plain HTTP GET (a relative address is taken from the storage address), on the caller's
 * thread, reporting progress in percent.
 */
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileManager {
	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl == null ? "" : storageUrl;
	}

	public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers,
			CloudOperationCallback callback) {
		try {
			String address = remoteUrl.contains("://") ? remoteUrl : storageUrl + remoteUrl;
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (headers != null)
				for (Map.Entry<String, String> h : headers.entrySet())
					conn.setRequestProperty(h.getKey(), h.getValue());
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				callback.onError("HTTP " + code);
				return;
			}
			long total = conn.getContentLength();
			File file = new File(localPath);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0)
						callback.onProgress((int) (done * 100 / total));
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			callback.onSuccess(localPath);
		} catch (Exception e) {
			callback.onError(String.valueOf(e.getMessage()));
		}
	}
}
