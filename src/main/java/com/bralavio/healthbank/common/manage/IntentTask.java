/*
 * Holds a Context, a target Activity class and an Intent with no setters. LoginHelper stores one
 * so that a navigation can be replayed once login has finished.
 */
package com.bralavio.healthbank.common.manage;

import android.content.Context;
import android.content.Intent;

public class IntentTask {
	private Context context;
	private Class toAty;
	private Intent intent;
	
	public IntentTask(Context context, Class toAty, Intent intent) {
		super();
		this.context = context;
		this.toAty = toAty;
		this.intent = intent;
	}
	public Context getContext() {
		return context;
	}
	public Class getToAty() {
		return toAty;
	}
	public Intent getIntent() {
		return intent;
	}
}
