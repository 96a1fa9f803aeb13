/*
 * Runs the account login screen. initViews pre-fills the account, password and remember flag from
 * UserObj, and the checkbox listener keeps isRemember current. The login button calls checkInput,
 * which also stores the trimmed account and pwd fields, then sends a tilde-joined request. On
 * success, saveLoginMsg persists the user profile and the login config from those same fields, and
 * LoginHelper routes on. saveLoginMsg therefore relies on checkInput having run first in the same
 * click.
 */
package com.bralavio.healthbank.user.login;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.LoginHelper;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserMsg;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.login.Beans.LoginBean;
import com.bralavio.healthbank.user.login.Beans.LoginMsg;
import com.bralavio.healthbank.user.utils.MD5;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.bralavio.healthbank.user.utils.StringValidator;

public class LoginAty extends NetBaseAty3 {

	private EditText edtTxtAccount, edtTxtPwd;
	private TextView txtForgetPwd, txtRegister;
	private Button btnLogin;
	private CheckBox chkRememberPwd;
	private ImageView imgViQQLogin;
	private String account, pwd;
	private Context context;
	/**
	 * Seeded from the stored preference in initViews and updated by the checkbox listener;
	 * saveLoginMsg reads it at the moment login succeeds.
	 */
	private boolean isRemember = false;

	@Override
	public int getLayoutId() {
		return R.layout.vip_login;
	}

	@Override
	public void initData() {
		// initViews reads this field when loading stored values, so it must already be set when
		// initViews runs.
		context = this;
	}

	@Override
	public void initViews() {
		edtTxtAccount = (EditText) findViewById(R.id.et_me_login_account);
		edtTxtPwd = (EditText) findViewById(R.id.et_me_login_pwd);
		txtForgetPwd = (TextView) findViewById(R.id.tv_me_login_forgetpwd);
		chkRememberPwd = (CheckBox) findViewById(R.id.cb_me_login_rememberpwd);
		btnLogin = (Button) findViewById(R.id.btn_me_login_login);
		txtRegister = (TextView) findViewById(R.id.tv_me_login_toregister);

		txtRegister.setText(Html.fromHtml("<u>立即注册</u>"));

		//获取登录界面的信息
		edtTxtAccount.setText(UserObj.getLoginAccount(context));
		// The stored password is filled in here without checking the remember flag read on the
		// next line.
		edtTxtPwd.setText(UserObj.getLoginPWD(context));

		isRemember = UserObj.isRemeberPwd(context);
		chkRememberPwd.setChecked(isRemember);
		
		imgViQQLogin = (ImageView) findViewById(R.id.login_imgvi_qqlogin);
		
	}

	@Override
	public void setListeners() {

		chkRememberPwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isRemember = isChecked;
					}
				});

		txtForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent forgetpwd_intent = new Intent(context,
						ForgetPwdAty.class);
				startActivity(forgetpwd_intent);
			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, only the toast is shown and checkInput never runs.
				if (isNetConnected()) {
					// checkInput fills the account and pwd fields that the request below and
					// saveLoginMsg both read.
					if (checkInput()) {

						String values = "lg" + "~" + account + "~"
								+ MD5.getinstance().getMD5ofStr(pwd) + "~"
								+ SharedUtils.getDeviceIMEI(LoginAty.this)
								+ "~"
								+ SharedUtils.getPushTokenId(context);

						sendRequest(values, true, new DefReturnCallback(
								LoginAty.this) {

							@Override
							public void onSuccess(String json) {
								// Closed before parsing, so the dialog is dismissed on both the
								// success branch and the failure branch.
								LoadingDialog.cancelDialog();
								LoginBean bean = JSON.parseObject(json,
										new TypeReference<LoginBean>() {
										}.getType());
								// On failure, the server's data text is shown as a toast and the
								// screen stays open for another attempt.
								if (bean.isResult()) {
									LoginMsg loginmsg = bean.getLoginMessage();
									System.out.println("uuid ------>"
											+ loginmsg.getUuid());
									saveLoginMsg(loginmsg);
									LoginHelper.getInstance()
											.startDestinationAty(LoginAty.this);
									// Finishing after the destination starts takes the login
									// screen off the back stack.
									finish();
								} else {
									toast(bean.getData());
								}
							}
						});
					}
				} else {
					toast("请先连接网络！");
				}
			}
		});
		
		txtRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RegisterAty.class);
				startActivity(intent);
				// Unlike the forget-password link, opening registration also finishes this screen.
				finish();
			}
		});
		
		imgViQQLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void loginWithQQ() {
	}

	/**
	 * The checks run in this order: both fields must be non-empty after trimming, then the account
	 * must pass either the email check or the phone check. Each failure shows one toast and
	 * returns false. For example, " 13800000000 " is trimmed and then accepted if isTel accepts
	 * it.
	 */
	private boolean checkInput() {
		account = edtTxtAccount.getText().toString().trim();
		pwd = edtTxtPwd.getText().toString().trim();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
			toast("账号和密码不能为空");
			return false;
		} else if (StringValidator.isEmail(account)
				|| StringValidator.isTel(account)) {
			return true;
		} else {
			toast("账号应为邮箱或手机号码");
			return false;
		}
	}

	/**
	 * 登陆成功后,将必要的用户信息保存
	 * 
	 * @param loginMsg
	 */
	public void saveLoginMsg(LoginMsg loginMsg) {
		// Only id, type, name, email and phone go into UserMsg. The config call then stores the
		// typed account and pwd from checkInput together with isRemember.
		UserMsg userMsg = new UserMsg.Builder(this)
				.setUserId(loginMsg.getUuid()).setUserType(loginMsg.getUtype())
				.setUserName(loginMsg.getUname())
				.setUserEmail(loginMsg.getUmail())
				.setUserTel(loginMsg.getUpho())
				.build();
		UserObj.loginAndSaveInfo(this, userMsg);
		UserObj.saveLoginConfig(context, account, pwd, isRemember);
	}

	@Override
	public void onBackPressed() {
		// The LoginHelper task is destroyed before the default back handling closes the screen.
		LoginHelper.getInstance().destoryTask();
		super.onBackPressed();
	}
}
