/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not available here. It
 * talks to no payment service: pay() answers "cancelled by the user" (status 6001), so an order is
 * never paid. Only a test may make pay() answer paid (status 9000), once, for the order it names.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {
	private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

	public PayTask(Activity activity) {
	}

	/** For tests only: the next signed pay() call for this order (its out_trade_no) answers paid. */
	public static void answerPaidOnce(String orderId) {
		paidOrders.add(orderId);
	}

	/** Blocking; the order string in, Alipay's result string out. */
	public String pay(String payInfo) {
		for (String id : paidOrders) {
			if (payInfo.contains("&out_trade_no=\"" + id + "\"") && payInfo.contains("&sign=\"") && paidOrders.remove(id)) {
				return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
			}
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	public boolean checkAccountIfExist() {
		// Fixed false here; the SDK checks the device for an Alipay account.
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
