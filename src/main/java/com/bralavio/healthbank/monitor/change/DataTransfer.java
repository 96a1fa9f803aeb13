/*
 * Contract with two operations that take no arguments and return nothing: uploading data and
 * downloading data.
 */
package com.bralavio.healthbank.monitor.change;

public interface DataTransfer {
	/**
	 * 上传数据
	 * */
	public void uploadData();
	/**
	 * 下载数据
	 * */
	public void downloadData();
}
