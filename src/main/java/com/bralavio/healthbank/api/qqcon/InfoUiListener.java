/*
 * Turns a successful QQ user info response into its nickname, figureurl_qq_2 avatar URL and gender
 * fields, then passes them to onGetInfo in that order. BaseUiListener handles failures.
 */
package com.bralavio.healthbank.api.qqcon;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取QQ信息接口回调
 */
public abstract class InfoUiListener extends BaseUiListener { 
	
	public InfoUiListener(Context atyContext){
		super(atyContext);
	}
	
	@Override
	public void onSuccess(String json) {
		JSONObject jsonObj = JSON.parseObject(json);
		String figureurl_qq_2=jsonObj.getString("figureurl_qq_2");
		String nickname=jsonObj.getString("nickname");
		String gender=jsonObj.getString("gender");
		//回调
		onGetInfo(nickname, figureurl_qq_2, gender);
	}
	
	public abstract void onGetInfo(String nickname,String figureurl_qq_2,String gender);

}
