/*
 * Wraps the chat SDK login state and tracks the app's activities, newest first, behind one static
 * helper.
 */
package com.bralavio.healthbank.api.huanxin;

import android.app.Activity;
import android.content.Context;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's hold on the chat SDK: set up once by the application, it knows whether the chat user
 * is logged in and which of the app's activities are in the foreground (the base activities push
 * themselves on resume and pop on pause). getInstance() never returns null, even before the
 * application has set it up.
 */
public class DemoHXSDKHelper {
	private static DemoHXSDKHelper instance;

	private Context appContext;
	private final List<Activity> activityList = new ArrayList<Activity>();

	public DemoHXSDKHelper() {
		// Every construction replaces the static instance, so the helper that CustomApp creates in
		// onCreate becomes the one getInstance returns, even if getInstance made one earlier.
		instance = this;
	}

	public static synchronized DemoHXSDKHelper getInstance() {
		if (instance == null)
			instance = new DemoHXSDKHelper();
		return instance;
	}

	/** Sets the helper up; false when it was set up already. */
	public synchronized boolean onInit(Context context) {
		if (appContext != null)
			return false;
		// The application context is preferred so the helper holds no activity. A second onInit
		// leaves the first context in place.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return true;
	}

	/**
	 * Asks the SDK on every call; nothing is cached here.
	 */
	public boolean isLogined() {
		return EMChatManager.getInstance().isLoggedIn();
	}

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity))
			activityList.add(0, activity);
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}
}
