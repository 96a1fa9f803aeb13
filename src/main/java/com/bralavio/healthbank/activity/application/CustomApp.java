/*
 * Runs first when the process starts. onCreate publishes the application as a static Context and
 * singleton, then sets up the chat helper and the default image loader. It also keeps the chat
 * account and the contact map in memory for the rest of the app, and logout ends the chat session
 * and drops them. getInstance and applicationContext are null until onCreate has run.
 */
package com.bralavio.healthbank.activity.application;

import android.app.Application;
import android.content.Context;

import com.bralavio.healthbank.api.huanxin.DemoHXSDKHelper;
import com.bralavio.healthbank.api.huanxin.User;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：初始化环信和图片加载，保存环信的账号和好友列表
 */
public class CustomApp extends Application {
	public static Context applicationContext;
	private static CustomApp instance;
	/** 当前用户的环信昵称 */
	public static String currentUserNick = "";
	/** 收到了报告推送，登录后打开报告 */
	private static boolean downLoad = false;

	private Map<String, User> contactList = new HashMap<String, User>();
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are set before the helpers start, so getInstance already works during the
		// rest of startup.
		applicationContext = this;
		instance = this;
		new DemoHXSDKHelper().onInit(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static CustomApp getInstance() {
		return instance;
	}

	public static boolean isDownLoad() {
		return downLoad;
	}

	public static void setDownLoad(boolean downLoad) {
		CustomApp.downLoad = downLoad;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** 退出环信，清空账号和好友 */
	public void logout(EMCallBack callback) {
		// The chat logout runs before the local state is cleared. The callback then always gets
		// onSuccess and is never told of an error.
		EMChatManager.getInstance().logout();
		userName = null;
		password = null;
		// A new map replaces the old one instead of clearing it, so a map fetched earlier through
		// getContactList keeps its entries.
		contactList = new HashMap<String, User>();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
