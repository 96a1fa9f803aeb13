/*
 * Single-method callback that loginWithQQ passes to UserObj to receive openId, token, name, image
 * URL and gender.
 */
package com.bralavio.healthbank.user.login;

public interface QQInfoCallback {
	public void onGetQQInfo(String openId, String access_token, String qqName , String qqImgUrl, String gender);
}
