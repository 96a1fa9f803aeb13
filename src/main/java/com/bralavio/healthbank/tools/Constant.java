/*
 * Holds app-wide constants: the SOAP endpoint, read once at class load from a system property with
 * a built-in fallback, the message codes WebServiceThread posts, separators and keys for messaging
 * and calls.
 */
package com.bralavio.healthbank.tools;

/**
 * 常量类
 */

public class Constant {

	// ************全局变量*****************
	// 接口地址，可由系统属性 healthbank.service.url 指定
	public static final String SERVICE_URL = System.getProperty("healthbank.service.url", "http://203.0.113.10:8879/ws");

	/**
	 * The 'what' values a WebServiceThread handler receives. Only success carries the response
	 * text in obj; timeout and any other failure arrive as empty messages.
	 */
	public static final int RETURN_SUCCESS = 1;

	public static final int RETURN_TIMEOUT = 2;

	public static final int RETURN_EXCEPTION = 3;

	/**
	 * Switches on ksoap2 transport debugging in WebServiceThread.
	 */
	public static final boolean DEBUG = true;

	public static final String SEG_FLAG = "~";

	public static final String SEG_VALUE_FLAG = "|";

	public static final String SEG_ITEM_FLAG = "-";
	// ***************环信开始*******************
	public static final String ACTION_MESSAGE_SHOW = "com.bralavio.healthbank.action.SHOW";

	public static final String ACCOUNT_REMOVED = "account_removed";

	/**
	 * 保存邀请消息的好友
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	/**
	 * 保存群聊的好友
	 */
	public static final String GROUP_USERNAME = "item_groups";

	public static final String SCHEME_MESSAGE = "message";

	// ***************环信结束*******************

	// ***************视频语音聊天开始*******************

	/**
	 * 消息中的attribute key
	 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	// ***************视频语音聊天结束*******************
}
