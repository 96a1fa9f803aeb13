/*
 * Sets a new password for a phone number. The number comes from the logged-in user if there is
 * one, otherwise from the "phone" intent extra. On submit, checkInput reads and compares the two
 * fields, then a "restorepwd~phone~hash" request is sent with the password MD5-hashed. The result
 * flag in the JSON reply picks the next step: logged-in users go to UserInfoAty, others to the
 * login screen.
 */
package com.bralavio.healthbank.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.login.LoginAty2;
import com.bralavio.healthbank.user.utils.MD5;

public class ChangePwdAty extends NetBaseAty3{
	private ChangePwdAty context = this;

	private String confirmPwd;
	private String phone;
	private String pwd;
	private EditText edtTxtPwd;
	private EditText edtTxtPwdConfirm;
	private Button btnSubmit;

	@Override
	public int getLayoutId() {
		return R.layout.changepwd;
	}

	@Override
	public void initData() {
		if(UserObj.isLogined(this)){
			phone=UserObj.getLoginUserInfo(this).getUserTel();	
		}else{
			phone=getIntent().getStringExtra("phone");
		}
	}

	@Override
	public void initViews() {
		edtTxtPwd=(EditText) findViewById(R.id.changepwd_edttxt_pwd);
		edtTxtPwdConfirm=(EditText) findViewById(R.id.changepwd_edttxt_pwd_confirm);
		btnSubmit=(Button) findViewById(R.id.changepwd_btn);
	}

	@Override
	public void setListeners() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkInput also stores pwd, which the request below hashes, so it must run
				// first.
				if (context.checkInput()) {
					context.sendRequest("restorepwd~" + context.phone + "~"
							+ MD5.getinstance().getMD5ofStr(context.pwd), true,
							"正在重置密码....", new DefReturnCallback(context) {

								@Override
								public void onSuccess(String json) {
									// The loading dialog is closed before parsing so it goes away
									// on every outcome, including a parse failure.
									LoadingDialog.cancelDialog();
									try {
										JSONObject jsonObj=JSONObject.parseObject(json);
										// getBooleanValue returns false when "result" is missing,
										// so such a reply takes the failure branch and shows its
										// "data" text.
										if (jsonObj.getBooleanValue("result")) {
											toast(jsonObj.getString("data"));
											if(UserObj.isLogined(context)){
												Intent it=new Intent(context, UserInfoAty.class);
												context.startActivity(it);
											}else{
												context.gotoLoginAty();
											}
										}else{
											toast(jsonObj.getString("data"));
										}
									} catch (Exception e) {
										toast("服务器错误!");
										e.printStackTrace();
									}
								}
							});
				}

			}
		});
	}

	private void gotoLoginAty() {
		Intent it = new Intent(context, LoginAty2.class);
		context.startActivity(it);
	}

	private boolean checkInput() {
		boolean rtn = false;
		// Both fields are trimmed, so input of only spaces counts as empty; the confirm field is
		// read only after the new one is non-empty.
		pwd = edtTxtPwd.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			toast("新密码不能为空!");
		} else {
			confirmPwd = edtTxtPwdConfirm.getText().toString().trim();
			if (TextUtils.isEmpty(confirmPwd)) {
				toast("确认密码不能为空!");
			} else if (!pwd.equals(confirmPwd)) {
				toast("两次密码不相同!");
			} else {
				rtn = true;
			}
		}
		return rtn;
	}

}
