/*
 * Stand-in for the EaseMob chat SDK's com.easemob.EMCallBack (the chat server's result callback),
 * with the members the app calls.
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
