/*
 * Checks the SMS code for a password reset against the expected code carried in the "test" extra.
 * A 60-second countdown must run out before a new code can be requested. The handler drives the
 * countdown by posting itself a message each second. The resend button works only once count
 * reaches zero, and a successful resend stores the new code in test and restarts the countdown. A
 * non-empty, matching entry opens ChangePwdAty with the phone number.
 */
package com.bralavio.healthbank.user;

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

public class ChangePwdCheckNumAty extends NetBaseAty3{

	private ChangePwdCheckNumAty context = this;

	private String phone;
	private String test;
	private EditText edtTxtCheckNum;
	private Button btnSendAgain;
	private Button btnCheck;
	private String checkNum;
	/**
	 * Seconds left before a resend is allowed; at zero or below the resend button becomes active.
	 */
	private int count=60;
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The message's what field carries the seconds to show. For example, the first message
			// with what=60 shows "60秒", count drops to 59, and a message with what=59 is posted a
			// second later. This repeats until a message with what=0 restores the label.
			if (msg.what > 0) {
				context.btnSendAgain.setText(msg.what + "秒");
				count--;
				sendEmptyMessageDelayed(count, 1000);
			}else{
				context.btnSendAgain.setText("重新获取验证码");
				context.btnSendAgain.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
	};
	@Override
	public int getLayoutId() {
		return R.layout.registerchecknum;
	}

	@Override
	public void initData() {
		// Both branches read test from the intent; only the source of phone differs.
		if(UserObj.isLogined(this)){
			phone=UserObj.getLoginUserInfo(this).getUserTel();
			test=getIntent().getStringExtra("test");
		}else{
			phone=getIntent().getStringExtra("phone");
			test=getIntent().getStringExtra("test");
		}
	}

	@Override
	public void initViews() {
		edtTxtCheckNum=(EditText) findViewById(R.id.registerchecknum_edttxt_checknum);
		btnSendAgain=(Button) findViewById(R.id.registerchecknum_btn_again);
		btnCheck=(Button) findViewById(R.id.registerchecknum_btn_check);
		// Starts the countdown as soon as the button exists, before any listener is set.
		handler.sendEmptyMessage(count);
	}

	@Override
	public void setListeners() {
		btnSendAgain.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps during the countdown are ignored.
				if(context.count<=0){
					context.sendRequest("getCode~"+context.phone+"~2", false,
							new DefReturnCallback(context) {

								@Override
								public void onSuccess(String r) {
									LoadingDialog.cancelDialog();
									JSONObject reply = JSONObject.parseObject(r);
									// test is replaced only when result is true, but the toast and
									// the countdown restart run either way.
									if (reply.getBooleanValue("result"))
										test = reply.getString("data");
									toast("已发送验证码到您的手机,请注意查收");
									context.count=60;
									context.handler.sendEmptyMessage(context.count);
									context.btnSendAgain.setTextColor(context.getResources().getColor(R.color.red));
								}
							});
				}
			}
		});
		btnCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkNum must be set here because checkInput reads this field, not the view.
				context.checkNum=context.edtTxtCheckNum.getText().toString().trim();
				// When test is null or the code differs, nothing happens; only an empty entry
				// gives a toast.
				if (test!=null && checkInput() && context.checkNum.equals(test)) {
					Intent it = new Intent(context, ChangePwdAty.class);
					it.putExtra("phone", context.phone);
					context.startActivity(it);
				}
			}
		});
	}
	
	private boolean checkInput() {
		boolean rtn = false;
		if (TextUtils.isEmpty(context.checkNum)) {
			context.toast("请输入您收到的验证码!");
		} else {
			rtn = true;
		}
		return rtn;
	}
}
