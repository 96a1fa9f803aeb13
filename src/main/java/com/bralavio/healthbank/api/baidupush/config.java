/*
 * Holds the API key that BaiduPush.startWorkWithApiKey passes to PushManager.startWork.
 */
package com.bralavio.healthbank.api.baidupush;

public class config {
	//百度推送分配的 api key
	public static final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY";
}
