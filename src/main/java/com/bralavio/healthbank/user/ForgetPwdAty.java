/*
 * First step of password recovery: the user enters the registered mobile number, and checkInput
 * accepts only 11 digits. requestSmsMsg then asks the server to send a code. When the reply's
 * result is true, the number and the reply's data go to ChangePwdCheckNumAty as "phone" and
 * "test"; otherwise the data text is shown.
 */
package com.bralavio.healthbank.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;

public class ForgetPwdAty extends NetBaseAty3{

	private ForgetPwdAty context=this;
	private EditText edtTxtAccount;
	private Button btnNext;
	private String account;
	@Override
	public int getLayoutId() {
		return R.layout.forgetpwd;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initViews() {
		edtTxtAccount=(EditText) findViewById(R.id.forgetpwd_edttxt_account);
		btnNext=(Button) findViewById(R.id.forgetpwd_btn_next);
	}

	@Override
	public void setListeners() {
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInput()) {
					requestSmsMsg();
				}
			}
		});
	}

	private void requestSmsMsg() {
		// The "~2" suffix matches the one the code screen uses for its resend request.
		context.sendRequest("getCode~"+account+"~2", true, new DefReturnCallback(context) {
			
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				try {
					// The reply is parsed into BaseBean through a TypeReference; a malformed reply
					// throws and reaches the catch below.
					BaseBean jsonObj=(BaseBean) JSONObject.parseObject(json, new TypeReference<BaseBean>() {}.getType());
					if (jsonObj.isResult()) {
						Toast.makeText(context, "已发送验证码到您的手机,请注意查收", Toast.LENGTH_LONG).show();
						Intent it=new Intent(context, ChangePwdCheckNumAty.class);
						it.putExtra("phone", context.account);
						// The reply's data becomes the expected code that the next screen compares
						// the entry against.
						it.putExtra("test", jsonObj.getData());
						context.startActivity(it);
					}else{
						String s=jsonObj.getData();
						toast(s);
					}
				} catch (Exception e) {
					toast("服务器错误!");
					e.printStackTrace();
				}
			}
		});
	}

	private boolean checkInput() {
		boolean rtn=false;
		account=edtTxtAccount.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			toast("账号不能为空!");
		}else if(TextUtils.isDigitsOnly(account) && account.length()==11){
			rtn=true;
		}else{
			toast("请使用注册时的手机号!");
		}
		return rtn;
	}
}
