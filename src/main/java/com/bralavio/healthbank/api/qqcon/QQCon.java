/*
 * Holds one Tencent SDK instance behind a lazily created singleton and runs login, logout, session
 * checks and user info requests through it. Results reach callers only through the IUiListener
 * they pass in.
 */
package com.bralavio.healthbank.api.qqcon;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQConnectAPI
 */
public class QQCon {
	private Tencent tencent;
	
	private final String APP_ID="YOUR_QQ_APP_ID";
	
	private static QQCon instance;
	
	private QQCon(Context appContext){
		tencent = Tencent.createInstance(APP_ID,appContext);
	}
	
	/**
	 * 获取单例
	 */
	public static QQCon getInstance(Context appContext){
		// The context is used only on the first call, which creates the instance. Later calls
		// ignore their argument, so passing null is harmless once the instance exists.
		if(instance==null){
			instance=new QQCon(appContext);
		}
		return instance;
		
	}
	
	/**
	 * QQ登录
	 */
	public int login(Activity atyContext,IUiListener uiListener) {
		// The scope string "all" requests every permission the app is allowed.
		return tencent.login(atyContext,"all", uiListener);
	}
	
	/**
	 * 注销登录
	 */
	public void logout(Context context) {
		tencent.logout(context);
	}
	
	/**
	 * 是否登录
	 */
	public boolean isLogin(){
		return tencent!=null&&tencent.isSessionValid();
	}
	
	/**
	 * 获取用户信息
	 */
	public void getQQUserInfo(Context context,IUiListener uiListener){
        // Without a valid session nothing is requested, so the listener is never called.
        if (isLogin()) {
            UserInfo info = new UserInfo(context,
                    tencent.getQQToken());
            info.getUserInfo(uiListener );
        }
	}
	
}
