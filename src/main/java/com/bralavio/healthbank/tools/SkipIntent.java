/*
 * Launches an activity either through LoginHelper, which is the default, or directly after
 * setNeedLogin(false). The direct path sets the flag back to true, so one bypass covers exactly
 * one launch.
 */
package com.bralavio.healthbank.tools;

import android.content.Context;
import android.content.Intent;

import com.bralavio.healthbank.common.manage.IntentTask;
import com.bralavio.healthbank.common.manage.LoginHelper;

/**
 * 拦截前进，确定是否使用LoginHelper.startActivity
 */
public class SkipIntent {
	private boolean isNeed = true;

	/**
	 * 通过这个方法跳转，不需要登录的跳转只生效一次
	 */
	public void startIntent(Context mContext, @SuppressWarnings("rawtypes") Class Aty) {
		if (isNeedLogin()) {
			Intent i = new Intent(mContext, Aty);
			// Wraps the target and its intent in an IntentTask so LoginHelper decides when to
			// start it.
			LoginHelper.getInstance().startActivity(
					new IntentTask(mContext, Aty, i));
		} else {
			Intent i = new Intent(mContext, Aty);
			mContext.startActivity(i);
			setNeedLogin(true);
		}
	}

	private boolean isNeedLogin() {
		return isNeed;
	}

	public void setNeedLogin(boolean isNeedlogin) {
		this.isNeed = isNeedlogin;
	}
}
