/*
 * Gives QQ Connect callbacks shared failure handling. Cancel, error and a response whose "ret" is
 * not "0" all close the loading dialog and log out of QQ, and the last two also show a toast. Only
 * a response with "ret" equal to "0" reaches the abstract onSuccess, where subclasses read their
 * own fields.
 */
package com.bralavio.healthbank.api.qqcon;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ登录回调
 */
public abstract class BaseUiListener implements IUiListener {

	private Context context; 
	
	public BaseUiListener(Context atyContext){
		this.context=atyContext;
	}
	
	@Override
	public void onCancel() { 
		LoadingDialog.cancelDialog();
		
		QQCon.getInstance(context).logout(context);
	}

	@Override
	public void onError(UiError err) {
		LoadingDialog.cancelDialog();
		
		QQCon.getInstance(context).logout(context);
		
		Toast.makeText(context, "QQ登录失败:" + err.errorCode + " "
				+ err.errorMessage + "\n " + err.errorDetail,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object arg0) { 

		// The SDK response object is parsed from its string form, for example {"ret":0,...}, where
		// getString("ret") yields "0".
		JSONObject jsonObj = JSON.parseObject(arg0.toString());
		
		String retCode=jsonObj.getString("ret");
		System.out.println("--->ret=" + retCode);
		if("0".equals(retCode)){
			//请求成功
			onSuccess(arg0.toString());
		}else{
			//请求失败
			LoadingDialog.cancelDialog();
			
			// The null context is not used to create a new instance if the singleton already
			// exists, because getInstance returns the existing one.
			QQCon.getInstance(null).logout(context);
			
			Toast.makeText(context,jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 操作成功回调
	 * @param json json为原请求返回参数
	 */
	public abstract void onSuccess(String json);
}
