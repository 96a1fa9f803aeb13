/*
 * Runs the login screen for account login and for the loginWithQQ and loginWithWeiXin flows, and
 * also provides a logout request. initData loads the stored account, password and remember flag,
 * and initViews shows them. The login button runs inputValidate, which sets the account and
 * password fields, and then loginWithAccount. On success, that path saves the profile, posts the
 * push token and starts a LoginHelper session whose result arrives through mHandler. mHandler then
 * calls refreshUI and gotoDestinationAty. The two third-party paths save a profile from a nested
 * JSON payload and navigate immediately instead of waiting for the handler.
 */
package com.bralavio.healthbank.user.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.api.baidupush.BaiduPush;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.manage.LoginHelper;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.report.ReportSanyiAty;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserMsg;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.utils.MD5;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.bralavio.healthbank.user.utils.StringValidator;
import com.bralavio.healthbank.wxapi.WXInfoCallback;
import com.bralavio.healthbank.wxapi.WeiXinManager;

/**
 * 登录界面
 */

public class LoginAty2 extends NetBaseAty3 {

	/**
	 * Set to this at construction; the network callbacks use it to reach sendTokenId and to pass
	 * the screen to LoginHelper.
	 */
	private LoginAty2 context = this;
	private EditText edtTxtAccount;
	private EditText edtTxtPwd;
	private TextView txtForgetPwd;
	private ImageButton imgBtnSina, imgBtnQQ, imgBtnWechat;
	private Button btnRegister, btnLogin;
	private CheckBox chkRememberPwd;
	private String account, password;
	private boolean isRememberPwd;
	

	/**
	 * Sends "out~<push token>~<user id>". Only a true result calls UserObj.logout; any other
	 * result toasts the server's data text.
	 */
	public void logoutForAllType() {
		String values = "out" + "~"
				+ SharedUtils.getPushTokenId(this) + "~"
				+ UserObj.getLoginUserId(this);
		
		sendRequest(values, true, new DefReturnCallback(this) {

			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				JSONObject jsonObj = JSON.parseObject(json);
				// fastjson's getBooleanValue yields false when "result" is absent, so a missing
				// key is handled as a failure.
				boolean result = jsonObj.getBooleanValue("result");
				if (result) {
					UserObj.logout(LoginAty2.this);
				}else {
					Toast.makeText(LoginAty2.this, jsonObj.getString("data"), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	

	private LoginAty2 instance;
	/**
	 * Receives the session result from LoginHelper.isLoginConversation. Codes 0 and 1 are handled
	 * identically: each closes the loading dialog and calls refreshUI(true). Any other code is
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 会话建立返回
			switch (msg.what) {
			case 0:
				LoadingDialog.cancelDialog();
				refreshUI(true);
				break;

			case 1:
				LoadingDialog.cancelDialog();
				refreshUI(true);
				break;
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.login;
	}

	@Override
	public void initData() {
		// These values are read before initViews, which copies them into the widgets.
		isRememberPwd = UserObj.isRemeberPwd(this);
		account = UserObj.getLoginAccount(this);
		password = UserObj.getLoginPWD(this);
	}

	@Override
	public void initViews() {
		edtTxtAccount = (EditText) findViewById(R.id.login_edttxt_account);
		edtTxtPwd = (EditText) findViewById(R.id.login_edttxt_password);
		txtForgetPwd = (TextView) findViewById(R.id.login_txt_forget_pwd);
		btnRegister = (Button) findViewById(R.id.login_btn_register);
		btnLogin = (Button) findViewById(R.id.login_btn_login);
		
		imgBtnSina = (ImageButton) findViewById(R.id.login_imgbtn_sina);
		imgBtnQQ = (ImageButton) findViewById(R.id.login_imgbtn_qq);
		imgBtnWechat = (ImageButton) findViewById(R.id.login_imgbtn_wechat); 
		chkRememberPwd = (CheckBox) findViewById(R.id.login_chk_remember_pwd);
		
		chkRememberPwd.setChecked(isRememberPwd);
		edtTxtAccount.setText(account);
		// The account is always restored, but the password only when the remember flag was stored
		// as true.
		if (isRememberPwd) {
			edtTxtPwd.setText(password);
		}
		
	}

	@Override
	public void setListeners() {
		txtForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginAty2.this, com.bralavio.healthbank.user.ForgetPwdAty.class);
				startActivity(intent);
			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 验证邮箱和手机格式是否正确
				if (inputValidate()) {
					// loginWithAccount reads the account and password fields that inputValidate
					// has just assigned.
					loginWithAccount();
				}
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginAty2.this,
						RegisterNamePwdAty.class);
				startActivity(intent);
			}
		});
		
		// One listener serves all three image buttons and dispatches on the clicked view's id.
		View.OnClickListener imgBtnListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.login_imgbtn_sina:
					Toast.makeText(LoginAty2.this, "功能正在开发....", Toast.LENGTH_SHORT).show();
					break;
				case R.id.login_imgbtn_qq:
					loginWithQQ();
					break;
				case R.id.login_imgbtn_wechat:
					// This case has no break and falls into default, which only breaks, so the
					// fall-through has no effect.
					loginWithWeiXin();
				default:
					break;
				}
				
			}
		};
		
		imgBtnQQ.setOnClickListener(imgBtnListener);
		imgBtnSina.setOnClickListener(imgBtnListener);
		imgBtnWechat.setOnClickListener(imgBtnListener);
		
		chkRememberPwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// saveLoginMsg reads this flag when login succeeds, so toggling it after a
						// successful login changes nothing stored.
						isRememberPwd = isChecked;
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The LoginHelper task is cancelled after the default back handling has run.
		cancleLoginTask();
	}

	/**
	 * 验证用户输入是否符合要求
	 * 
	 * @return
	 */
	private boolean inputValidate() {
		// result stays false unless every check passes. The checks run in order: empty account,
		// then email-or-phone format, then empty password. Input is used as typed, without
		// trimming.
		boolean result = false;
		account = edtTxtAccount.getText().toString();
		if (TextUtils.isEmpty(account)) {
			toast("请输入登录账号!");
		} else if (!StringValidator.isEmail(account)
				&& !StringValidator.isTel(account)) {
			toast("登录账号必须为邮箱或者手机号!");
		} else {
			password = edtTxtPwd.getText().toString();
			if (TextUtils.isEmpty(password)) {
				toast("请输入登录密码!");
			} else {
				result = true;
				// When no push token has been stored yet, BaiduPush starts with the application
				// context. Login continues without waiting, so the token may still be empty when
				// sendTokenId runs.
				if (TextUtils.isEmpty(SharedUtils.getPushTokenId(this))) {
					BaiduPush.startWorkWithApiKey(getApplicationContext());
				}
			}
		}

		return result;
	}

	/**
	 * 账户登录
	 */
	private void loginWithAccount() {
		// The account request carries only "lg~<account>~<md5 of password>", with no device or
		// token fields.
		String values = "lg" + "~" + account + "~"
				+ MD5.getinstance().getMD5ofStr(password);

		sendRequest(values, true, "正在登录....", new DefReturnCallback(this) {

			@Override
			public void onSuccess(String json) {
				// The success branch leaves the loading dialog open; mHandler closes it when the
				// session result arrives. Only the failure branch below closes it here.
				Beans.LoginBean bean = JSON.parseObject(json,
						new TypeReference<Beans.LoginBean>() {
						}.getType());
				if (bean.isResult()) {
					saveLoginMsg(bean.getLoginMessage());
					// The session is started with the server's uuid and upwd, not the typed
					// credentials. The local password variable shadows the field.
					String username = bean.getLoginMessage()
							.getUuid();
					String password = bean.getLoginMessage()
							.getUpwd();
					// Posts the push token before starting the LoginHelper session.
					context.sendTokenId();
					LoginHelper.getInstance().isLoginConversation(
							context, username, password,
							mHandler);

				} else {
					LoadingDialog.cancelDialog();
					System.out.println("---->" + bean.getData());
					toast(bean.getData());
				}

			}
		});
	}

	/**
	 * 登录会话后返回结果
	 * @param isSuccess
	 */
	public void refreshUI(boolean isSuccess) {
		// mHandler only ever passes true; both branches finish the screen, and the false branch
		// only prints on the UI thread.
		if (isSuccess) {
			gotoDestinationAty();
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					System.out.println("登录失败,请检查网络");
				}
			});
		}
		finish();
	}

	private void sendTokenId() {
		System.out.println("----->" + SharedUtils.getPushTokenId(this));
		// Sent with false and a plain ReturnCallback, so no loading dialog is involved. Only a
		// parse failure produces a toast; timeouts and exceptions are silently ignored.
		String values = "savetokenid~" + SharedUtils.getPushTokenId(this) + "~"
				+ UserObj.getLoginUserId(this);
		sendRequest(values, false, new ReturnCallback() {

			
			@Override
			public void onTimeout() {
			}

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jObj = JSONObject.parseObject(json);
					boolean result = jObj.getBooleanValue("result");
				} catch (Exception e) {
					toast("服务器错误!");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onException() {
			}
		});
	}

	/**
	 * 登陆成功后,将必要的用户信息保存
	 * 
	 * @param loginMsg
	 */
	private void saveLoginMsg(Beans.LoginMsg loginMsg) {
		// Copies the full server profile into UserMsg. The config call afterwards stores the typed
		// account and password with the current remember flag.
		UserMsg userMsg = new UserMsg.Builder(this)
		.setUserTel(loginMsg.getUpho())
		.setUserNickname(loginMsg.getNickname())
		.setUserName(loginMsg.getUname())
		.setUserEmail(loginMsg.getUmail())
		.setUserSex(loginMsg.getUsex())
		.setUserId(loginMsg.getUuid())
		.setUserProfession(loginMsg.getUocc())
		.setUserType(loginMsg.getUtype())
		.setUserBirthday(loginMsg.getUbirt())
		.setUserBirthplace(loginMsg.getBirthplace())
		.setUserAccount(loginMsg.getUaccount())
		.setUserHeadImg(loginMsg.getHeadurl())
		.setUserBlood(loginMsg.getBlood())
		.setUserIdcard(loginMsg.getUcard())
		.build();
		
		UserObj.loginAndSaveInfo(this, userMsg);
		UserObj.saveLoginConfig(this, account, password,
				isRememberPwd);
	}

	/**
	 * 登陆成功后,跳转到相应的目的地;
	 */
	private void gotoDestinationAty() {
		// The screen finishes first. When CustomApp's download flag is set, ReportSanyiAty opens
		// and the flag is cleared, so later logins go through LoginHelper's normal routing.
		finish();
		if (CustomApp.isDownLoad()) {
			Intent i = new Intent();
			i.setClass(this, ReportSanyiAty.class);
			startActivity(i);
			CustomApp.setDownLoad(false);
		} else {
			LoginHelper.getInstance().startDestinationAty(this);
		}
	}

	/**
	 * 取消登录任务
	 */
	private void cancleLoginTask() {
		LoginHelper.getInstance().destoryTask();
	}

	private void loginWithWeiXin() {
		// WeiXinManager supplies the openId, token, name, image URL and gender. These are joined
		// as "weixin_login~openId~token~name~pushToken~gender~imgUrl".
		WeiXinManager.getInstance().LoginWeiXin(this, new WXInfoCallback() {
			
			@Override
			public void onGetWXInfo(final String openId, String access_token, final String WXName, String WXImgUrl, final String gender) {
				String values = "weixin_login" + "~" + openId + "~" + access_token + "~"
						+ WXName + "~" + SharedUtils.getPushTokenId(LoginAty2.this) + "~" + 
						gender + "~" + WXImgUrl;
				sendRequest(values, true, "正在登录系统....", new DefReturnCallback(LoginAty2.this) {
					
					@Override
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						// The response is a BaseBean whose data field is itself a JSON string,
						// parsed a second time below as QQLoginBean.
						BaseBean bean = JSONObject.parseObject(json, new TypeReference<BaseBean>(){}.getType());
						if (bean.isResult()) {
							Beans.QQLoginBean wxLoginBean = JSONObject.parseObject(bean.getData(), new TypeReference<Beans.QQLoginBean>(){}.getType());
							UserMsg userMsg = new UserMsg.Builder(LoginAty2.this)
							.setUserId(wxLoginBean.getUuid())
							.setUserName(wxLoginBean.getNickname())
							.setQqOpenId(wxLoginBean.getOpenid())
							.setQQBind(wxLoginBean.isbind())
							.setUserTel(wxLoginBean.getUpho())
							.setUserEmail(wxLoginBean.getUmail())
							.setUserSex(wxLoginBean.getUsex())
							.setUserProfession(wxLoginBean.getUocc())
							.setUserBirthday(wxLoginBean.getUbirt())
							.build();
							UserObj.loginAndSaveInfo(LoginAty2.this, userMsg);
							// No typed credentials exist on this path, so the stored account and
							// password config is cleared.
							UserObj.clearLoginConfig(LoginAty2.this);
							SharedUtils.setUserHeadImg(LoginAty2.this, wxLoginBean.getHeadurl());
							SharedUtils.setUserSex(LoginAty2.this, wxLoginBean.getUsex());
							SharedUtils.setUserType(wxLoginBean.getUtype(), LoginAty2.this);
							String username = wxLoginBean.getUuid();
							String password = wxLoginBean.getPwd();
							context.sendTokenId();
							LoginHelper.getInstance().isLoginConversation(
									context, username, password,
									mHandler);
							// Unlike account login, this path navigates at once instead of waiting
							// for mHandler's session result.
							gotoDestinationAty();
							finish();
						}else {
							toast(bean.getData());
						}
					}
					
					@Override
					public void onException() {
						// Both overrides only delegate to DefReturnCallback's default handling.
						super.onException();
					}
					
					@Override
					public void onTimeout() {
						super.onTimeout();
					}
				});
			}
		});
		
	}

	private void loginWithQQ() {
		// Follows the same steps as loginWithWeiXin, but UserObj.loginWithQQAndGetInfo supplies
		// the identity and the command is "qq_login".
		UserObj.loginWithQQAndGetInfo(this, new QQInfoCallback() {
			
			@Override
			public void onGetQQInfo(final String openId, final String access_token, final String qqName,
					final String qqImgUrl, final String gender) {
				String values = "qq_login" + "~" + openId + "~" + access_token + "~"
						+ qqName + "~" + SharedUtils.getPushTokenId(LoginAty2.this) + "~" + 
						gender + "~" + qqImgUrl;
				
				sendRequest(values, true, "正在登录系统....", new DefReturnCallback(LoginAty2.this) {

					@Override
					public void onSuccess(String json) {
						LoadingDialog.cancelDialog();
						BaseBean bean = JSONObject.parseObject(json, new TypeReference<BaseBean>(){}.getType());
						if (bean.isResult()) {
							Beans.QQLoginBean qqLoginBean = JSONObject.parseObject(bean.getData(), new TypeReference<Beans.QQLoginBean>(){}.getType());
							UserMsg userMsg = new UserMsg.Builder(LoginAty2.this)
							.setUserId(qqLoginBean.getUuid())
							.setUserName(qqLoginBean.getNickname())
							.setQqOpenId(qqLoginBean.getOpenid())
							.setQQBind(qqLoginBean.isbind())
							.setUserTel(qqLoginBean.getUpho())
							.setUserEmail(qqLoginBean.getUmail())
							.setUserSex(qqLoginBean.getUsex())
							.setUserProfession(qqLoginBean.getUocc())
							.setUserBirthday(qqLoginBean.getUbirt())
							.build();
							UserObj.loginAndSaveInfo(LoginAty2.this, userMsg);
							UserObj.clearLoginConfig(LoginAty2.this);
							SharedUtils.setUserHeadImg(LoginAty2.this, qqLoginBean.getHeadurl());
							SharedUtils.setUserSex(LoginAty2.this, qqLoginBean.getUsex());
							SharedUtils.setUserType(qqLoginBean.getUtype(), LoginAty2.this);
							String username = qqLoginBean.getUuid();
							String password = qqLoginBean.getPwd();
							context.sendTokenId();
							LoginHelper.getInstance().isLoginConversation(
									context, username, password,
									mHandler);
							gotoDestinationAty();
							finish();
						}else {
							toast(bean.getData());
						}
					}
				});
			}
		});
	}

	
}
