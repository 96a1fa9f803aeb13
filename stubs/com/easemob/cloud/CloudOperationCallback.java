/*
 * Stand-in for the EaseMob chat SDK's com.easemob.cloud.CloudOperationCallback (progress and
 * result of a chat file transfer).
 */
package com.easemob.cloud;

public interface CloudOperationCallback {
	void onSuccess(String result);

	void onError(String message);

	void onProgress(int progress);
}
