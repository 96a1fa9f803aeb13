/*
 * Runs the first registration step: takes a phone number and password, asks the server to send a
 * verification code, and on success passes both to RegisterCheckNumAty. initData reads the
 * device's line number so initViews can prefill the phone field. The register button re-reads and
 * trims both fields and sends the "getCode" request only after checkInput passes.
 */
package com.bralavio.healthbank.user.login;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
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

public class RegisterNamePwdAty extends NetBaseAty3 {

	private RegisterNamePwdAty context = this;

	private EditText edtTxtPhone;

	private EditText edtTxtPwd;

	private Button btnRegister;

	private String phoneNumber;

	private String pwd;

	@Override
	public void initData() {

		phoneNumber = getPhoneNumber();
	}

	private String getPhoneNumber() {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// getLine1Number may return null when the number is unknown; mapping it to "" keeps the
		// prefill and later checks working on a string.
		String number = tm.getLine1Number();
		if (number == null) {
			number = "";
		}

		return number;
	}

	@Override
	public void initViews() {

		edtTxtPhone = (EditText) findViewById(R.id.registernamepwd_edttxt_phone);
		edtTxtPwd = (EditText) findViewById(R.id.registernamepwd_edttxt_pwd);
		btnRegister = (Button) findViewById(R.id.registernamepwd_btn_register);

		edtTxtPhone.setText(phoneNumber);
	}

	@Override
	public void setListeners() {

		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fields are re-read on every click, so edits to the prefilled number are used.
				context.phoneNumber = context.edtTxtPhone.getText().toString().trim();
				context.pwd = context.edtTxtPwd.getText().toString().trim();

				if (context.checkInput()) {
					// 显示进度
					context.sendRequest("getCode~" + context.phoneNumber + "~1", true,
							new DefReturnCallback(context) {

								@Override
								public void onSuccess(String json) {

									LoadingDialog.cancelDialog();
									try {
										BaseBean jsonObj = JSONObject.parseObject(json,
												new TypeReference<BaseBean>() {
												}.getType());

										if (jsonObj.isResult()) {
											// 提示谨慎查收
											Toast.makeText(context, "已发送验证码到您的手机,请注意查收", Toast.LENGTH_LONG)
													.show();

											Intent it = new Intent(context, RegisterCheckNumAty.class);
											it.putExtra("phone", context.phoneNumber);
											it.putExtra("pwd", context.pwd);
											// The server's "data" value is forwarded under the
											// "test" key.
											it.putExtra("test", jsonObj.getData());
											context.startActivity(it);
										} else {
											// 错误提示
											String s = jsonObj.getData();
											RegisterNamePwdAty.this.toast(s);
										}
									} catch (Exception e) {

										// Any parse failure or unexpected response shape ends here
										// with a generic server-error toast.
										RegisterNamePwdAty.this.toast("服务器错误!");
										e.printStackTrace();
									}
								}
							});
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, which gets a toast; "12345" is non-empty
	 * but fails the length test. Only length is checked, so any 11 characters pass.
	 */
	private boolean checkInput() {

		boolean flag = false;
		if (TextUtils.isEmpty(phoneNumber)) {
			toast("手机号不能为空!");
		} else if (phoneNumber.length() != 11) {
			toast("手机号格式不正确!");
		} else if (TextUtils.isEmpty(pwd)) {
			toast("密码不能为空!");
		} else {
			flag = true;
		}

		return flag;
	}

	@Override
	public int getLayoutId() {

		return R.layout.registernamepwd;
	}
}
