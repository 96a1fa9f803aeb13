/*
 * Pulls openid and access_token from a successful QQ login response and passes them to
 * onLoginSuccess. Cancel, error and non-zero "ret" cases stay with BaseUiListener.
 */
package com.bralavio.healthbank.api.qqcon;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * QQ登录回调
 */
public abstract class LoginUiListener extends BaseUiListener  { 	
	
	public LoginUiListener(Context atyContext){
		super(atyContext);
	}

	@Override
	public void onSuccess(String json) {
		JSONObject jsonObj = JSON.parseObject(json);
		String openId=jsonObj.getString("openid");
		String tokenId=jsonObj.getString("access_token");
		//回调
		onLoginSuccess(openId, tokenId);
	}
	
	public abstract void onLoginSuccess(String openId,String accountToken);

}
