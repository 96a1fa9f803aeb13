/*
 * Both methods ignore their Context and return at once, so they may be called from any lifecycle
 * callback.
 */
package com.bralavio.healthbank.api.umeng;

import android.content.Context;

/**
 * The app's page-statistics hook, called by every base activity on resume and pause. The analytics
 * SDK is not part of this build, so nothing is recorded.
 */
public class Umeng {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
