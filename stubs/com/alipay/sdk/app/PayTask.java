/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not available here. It
 * talks to no payment service: pay() answers "cancelled by the user" (status 6001), so an order is
 * never paid. Only a test may make the next pay() answer paid (status 9000), through answerPaidOnce.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidOnce;

	public PayTask(Activity activity) {
	}

	/** For tests only: the next pay() call answers paid. */
	public static void answerPaidOnce() {
		paidOnce = true;
	}

	/** Blocking; the order string in, Alipay's result string out. */
	public String pay(String payInfo) {
		if (paidOnce && payInfo != null && payInfo.contains("&sign=\"")) {
			paidOnce = false;
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
