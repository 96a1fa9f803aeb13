/*
 * Picks a storage root once, when the class loads, and downloads files into its bralavioPDF folder
 * with xUtils HttpUtils. downFile returns the running HttpHandler and records the target path in
 * PDFNAME. Param is a plain name/value pair.
 */
package com.bralavio.healthbank.report;

import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class XHttpUtils {

	/**
	 * Computed once at class load, so DOWN_PATH stays fixed for the life of the process.
	 */
	public static String SD_PATH = getPath();
	public static final String DOWN_PATH = SD_PATH + "/bralavioPDF";
	public static String PDFNAME = null;

	private static String getPath() {
		String sd_path;
		// Mounted external storage wins. Otherwise two fixed card paths are tried in order, then
		// the download cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sd_path = Environment.getExternalStorageDirectory().toString();
		} else {
			if ((new File("/mnt/sdcard2/")).exists()) {
				sd_path = "/mnt/sdcard2/";
			} else if ((new File("/mnt/sdcard1/")).exists()) {
				sd_path = "/mnt/sdcard1/";
			} else {
				sd_path = Environment.getDownloadCacheDirectory().getPath();
			}
		}
		return sd_path;
	}

	/**
	 * 下载文件
	 * 
	 * @param path
	 * @param callBack
	 */
	public static HttpHandler downFile(String path,
			RequestCallBack<File> callBack) {
		// Keeps the leading '/', so DOWN_PATH + fileName is the full target: a path ending in
		// /files/r.pdf saves to DOWN_PATH/r.pdf.
		String fileName = path.substring(path.lastIndexOf('/'), path.length());
		HttpUtils http = new HttpUtils();
		Log.i("test", "开始异步下载......");
		Log.i("test", "文件路径:" + path);
		Log.i("test", "保存路径:" + DOWN_PATH + fileName);
		PDFNAME = DOWN_PATH + fileName;
		return http.download(path, DOWN_PATH + fileName, false, true, callBack);
	}

	public static class Param {
		private String mName;
		private String mValue;

		public Param(String name, String value) {
			mName = name;
			mValue = value;
		}

		public String getmName() {
			return mName;
		}

		public String getmValue() {
			return mValue;
		}

	}
}
