/*
 * Handles the SMS verification step of registration. It compares the code the user types with the
 * expected code, then registers the phone with the hashed password. The phone, password and
 * expected code arrive as intent extras. A Handler drives a 60-second countdown on the resend
 * button, and the button only requests a new code once the countdown reaches zero. On a successful
 * register call, the new user id and the phone go to RegisterBasicInfoAty.
 */
package com.bralavio.healthbank.user.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.MD5;

public class RegisterCheckNumAty extends NetBaseAty3 {
	private EditText edtTxtCheckNum;
	private Button btnSendAgain;
	private Button btnCheck;
	private RegisterCheckNumAty context = this;
	/**
	 * This holds the seconds left in the countdown and doubles as the Handler message code.
	 */
	private int count = 60;
	private String phone;
	private String test;
	private String checkNum;
	private String pwd;

	@Override
	public void initData() {
		Intent it = getIntent();
		this.phone = it.getStringExtra("phone");
		this.pwd = it.getStringExtra("pwd");
		// test holds the expected verification code; a successful resend replaces it.
		this.test = it.getStringExtra("test");
	}

	@Override
	public void initViews() {
		edtTxtCheckNum = (EditText) findViewById(R.id.registerchecknum_edttxt_checknum);
		btnSendAgain = (Button) findViewById(R.id.registerchecknum_btn_again);
		btnCheck = (Button) findViewById(R.id.registerchecknum_btn_check);

		// This starts the countdown as soon as the views exist.
		handler.sendEmptyMessage(count);
	}

	@Override
	public void setListeners() {
		btnSendAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored while the countdown is still running.
				if (context.count <= 0) {
					context.sendRequest("getCode~" + context.phone + "~" + 1, false, new DefReturnCallback(context) {
						@Override
						public void onSuccess(String json) {
							LoadingDialog.cancelDialog();
							JSONObject reply = JSONObject.parseObject(json);
							if (reply.getBooleanValue("result"))
								test = reply.getString("data");
							RegisterCheckNumAty.this.toast("已发送验证码到您的手机,请注意查收");
							context.count = 60;
							context.handler.sendEmptyMessage(context.count);
							context.btnSendAgain.setTextColor(getResources().getColor(R.color.red));
						}
					});
				}
			}
		});

		btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.checkNum = edtTxtCheckNum.getText().toString().trim();
				// Registration needs an expected code, non-empty input, and an exact match after
				// trimming; a mismatch does nothing and shows no message.
				if (test != null && checkInput() && context.checkNum.equals(test)) {
					context.sendRequest(
							"register~" + context.phone + "~" + MD5.getinstance().getMD5ofStr(RegisterCheckNumAty.this.pwd), true,
							new DefReturnCallback(context) {
								@Override
								public void onSuccess(String json) {
									LoadingDialog.cancelDialog();
									try {
										JSONObject jsonObj = JSONObject.parseObject(json);
										if (jsonObj.getBooleanValue("result")) {
											// On success, data is the new user id, which the
											// profile screen puts into registerObj.
											String id = jsonObj.getString("data");
											Intent it = new Intent(context, RegisterBasicInfoAty.class);
											it.putExtra("id", id);
											it.putExtra("phone", context.phone);
											context.startActivity(it);
										} else {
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Each message shows its count and schedules count-1 a second later: 60 shows "60秒",
			// and after "1秒" count reaches 0, so the next message restores the resend text and
			// stops.
			if (msg.what > 0) {
				context.btnSendAgain.setText(new StringBuilder(String.valueOf(msg.what)).append("秒").toString());
				context.count--;
				sendEmptyMessageDelayed(context.count, 1000);
			} else {
				context.btnSendAgain.setText("重新获取验证码");
				context.btnSendAgain.setTextColor(getResources().getColor(R.color.white));
			}
		};
	};

	private boolean checkInput() {
		boolean res = true;
		if (TextUtils.isEmpty(context.checkNum)) {
			res = false;
			toast("请输入您收到的验证码!");
		}
		return res;
	}

	@Override
	public int getLayoutId() {
		return R.layout.registerchecknum;
	}
}
