/*
 * Runs a three-step password reset on one screen, with only one of three panels visible at a time.
 * First the user enters an email or phone number plus an image captcha, then a code sent by the
 * server, then a new password. Each step builds a "~"-separated command string and passes it, with
 * a step-specific Handler, to CommonUtils.startThread. The handler parses the JSON reply and, on
 * success, shows the next panel. State passes between steps through fields and SharedUtils: step
 * one saves the account that step two reads back, and step two returns the uid that step three
 * sends, so the steps must succeed in order.
 */
package com.bralavio.healthbank.user.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver1.BaseAty;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.user.utils.BPUtil;
import com.bralavio.healthbank.user.utils.MD5;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.bralavio.healthbank.user.utils.StringValidator;

public class ForgetPwdAty extends BaseAty{

	private Context context;
	//忘记密码的三个界面
	private LinearLayout ll_me_forgetpwd_getchecknum;//获取验证码的界面
	private LinearLayout ll_me_forgetpwd_sendchecknum;//发送验证码的界面
	private LinearLayout ll_me_forgetpwd_changepwd;//修改密码的界面
	
	
	/**
	 * Set when the get-code button is pressed; the resend request and the final save reuse this
	 * value rather than the current text box.
	 */
	private String account;//邮箱or账号
	/**
	 * Empty until sendchecknum_handler stores the server's uid. The change-password panel only
	 * appears after that assignment, so it is set by the time step three can be pressed.
	 */
	private String uid_temp="";//存放重置密码时用到的UID
	private EditText et_me_forgetpwd_emailortel;//用户输入的账号（邮箱or电话号码）
	private EditText et_me_forgetpwd_checkstr;//用户输入的验证码
	private ImageView iv_me_forgetpwd_checkstr;//验证码图片
	private TextView tv_me_forgetpwd_getchecknum;//获取验证码的按钮
	private EditText et_me_forgetpwd_checknum;//校验码
	private TextView tv_me_forgetpwd_regetchecknum;//重新发送校验码的按钮
	
	private EditText et_me_forgetpwd_newpwd;//新密码
	private EditText et_me_forgetpwd_newconfirm;//确认密码	
	/**
	 * Kept as a field because changepwd_handler reads it after the reply arrives.
	 */
	private String newpwd;//新密码
	private String newconfirm;//确认密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_forgetpwd);
		// Order matters: initViews uses context, which initData assigns.
		initData();
	    initViews();
	    setListeners();
	}

	public void forgetpwd_onClick(View v){
		switch (v.getId()) {
		case R.id.tv_me_forgetpwd_getchecknum:
			if(!CommonUtils.isNetWorkConnected(context)){
				CommonUtils.showToast(context, "请先连接网络");
				return ;
			}
			account = et_me_forgetpwd_emailortel.getText().toString().trim();
			System.out.println(account+" "+ !StringValidator.isEmail(account)+" "+ !StringValidator.isTel(account));
			// The account passes if either check accepts it; it is rejected only when both fail.
			if(!StringValidator.isEmail(account)&&!StringValidator.isTel(account)){
				CommonUtils.showToast(context, "账号格式不正确");
				return ;
			}
			
			String checkstr = et_me_forgetpwd_checkstr.getText().toString().trim();
			// Checked locally before any request is sent; a mismatch clears the box so the user
			// retypes the code.
			if(!isRightCheckStr(checkstr)){
				CommonUtils.showToast(context, "验证码不匹配");
				et_me_forgetpwd_checkstr.setText("");
				return ;
			}
			//rp~pwdemail邮箱or tel电话号码
			LoadingDialog.showDialog(this, null);
			String getchecknum_values  = "rp~"+account;
			CommonUtils.startThread(getchecknum_values,getchecknum_handler );
			break;
		case R.id.tv_me_forgetpwd_regetchecknum:
			//重新发送校验码
			LoadingDialog.showDialog(this, null);
			// Repeats the step-one request with the stored account, skipping the network and
			// captcha checks. The reply goes to the same handler, so a success keeps the code
			// panel shown and saves the account again.
			String regetchecknum_values  = "rp~"+account;
			CommonUtils.startThread(regetchecknum_values,getchecknum_handler );
			break;
		case R.id.tv_me_forgetpwd_sendchecknum:
			if(!CommonUtils.isNetWorkConnected(context)){
				CommonUtils.showToast(context, "请先连接网络");
				return ;
			}
			//rpc~邮箱or电话号码~校验码
			String checknum= et_me_forgetpwd_checknum.getText().toString().trim();
			if("".equals(checknum)){
				CommonUtils.showToast(context, "校验码不能为空");
				return ;
			}
			LoadingDialog.showDialog(this, null);
			// The account comes from SharedUtils, where getchecknum_handler saved it on success,
			// not from the account field.
			String sendchecknum_value= "rpc~"+SharedUtils.getForgetEmailortel(context)+"~"+checknum;
			CommonUtils.startThread(sendchecknum_value,sendchecknum_handler );
			break;
		case R.id.tv_me_forgetpwd_changepwd:
			if(!CommonUtils.isNetWorkConnected(context)){
				CommonUtils.showToast(context, "请先连接网络");
				return ;
			}
			newpwd = et_me_forgetpwd_newpwd.getText().toString().trim();
			newconfirm = et_me_forgetpwd_newconfirm.getText().toString().trim();
			if("".equals(newpwd)||"".equals(newconfirm)){
				CommonUtils.showToast(context, "新密码和确认密码不能为空");
				return ;
			}
			if(!newpwd.equals(newconfirm)){
				CommonUtils.showToast(context, "新密码和确认密码必须一致");
				return ;
			}
			// mp~uid~新密码的MD5
			LoadingDialog.showDialog(this, null);
			// The password is sent as its MD5 digest next to the uid from step two; the plain text
			// stays in newpwd for saving locally afterwards.
			String changepwd_values= "mp~"+uid_temp+"~"+MD5.getinstance().getMD5ofStr(newpwd);
			CommonUtils.startThread(changepwd_values,changepwd_handler );			
			break;
		default:
			break;
		}
	}
	
	private boolean isRightCheckStr(String checknum){
		// The input is lowercased before it is compared with BPUtil's current code, so the case
		// the user types does not matter, and a code containing capitals could never match.
		return checknum.toLowerCase().equals(BPUtil.getInstance(context).getCode());
	}	

	/**
	 * Each of these three methods shows one panel and hides the other two, keeping exactly one
	 * step visible.
	 */
	public void toGetCheckNum(){//获取用户账号
		ll_me_forgetpwd_getchecknum.setVisibility(View.VISIBLE);
		ll_me_forgetpwd_sendchecknum.setVisibility(View.GONE);
		ll_me_forgetpwd_changepwd.setVisibility(View.GONE);
	}
	public void toSendCheckNum(){//发送校验码
		ll_me_forgetpwd_getchecknum.setVisibility(View.GONE);
		ll_me_forgetpwd_sendchecknum.setVisibility(View.VISIBLE);
		ll_me_forgetpwd_changepwd.setVisibility(View.GONE);
	}
	public void toChangePwd(){//重置密码
		ll_me_forgetpwd_getchecknum.setVisibility(View.GONE);
		ll_me_forgetpwd_sendchecknum.setVisibility(View.GONE);
		ll_me_forgetpwd_changepwd.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void initData() {//获取相应数据
		context=this;
	}
	@Override
	public void initViews() {//初始化控件
		setTitle("重置密码");
		//获取用户账号的界面
		ll_me_forgetpwd_getchecknum=(LinearLayout)findViewById(R.id.ll_me_forgetpwd_getchecknum);
		et_me_forgetpwd_emailortel= (EditText)findViewById(R.id.et_me_forgetpwd_emailortel);
		et_me_forgetpwd_checkstr = (EditText)findViewById(R.id.et_me_forgetpwd_checkstr);
		iv_me_forgetpwd_checkstr = (ImageView)findViewById(R.id.iv_me_forgetpwd_checkstr);
		tv_me_forgetpwd_getchecknum = (TextView)findViewById(R.id.tv_me_forgetpwd_getchecknum);
		
		
		//发送校验码的界面
		ll_me_forgetpwd_sendchecknum = (LinearLayout)findViewById(R.id.ll_me_forgetpwd_sendchecknum);
		et_me_forgetpwd_checknum = (EditText)findViewById(R.id.et_me_forgetpwd_checknum);
		tv_me_forgetpwd_regetchecknum = (TextView)findViewById(R.id.tv_me_forgetpwd_regetchecknum);
		
		//重置密码的界面
		ll_me_forgetpwd_changepwd= (LinearLayout)findViewById(R.id.ll_me_forgetpwd_changepwd);
		et_me_forgetpwd_newpwd = (EditText)findViewById(R.id.et_me_forgetpwd_newpwd);
		et_me_forgetpwd_newconfirm = (EditText) findViewById(R.id.et_me_forgetpwd_newconfirm);
		
		//init
		toGetCheckNum();
		// Draws the first captcha; tapping the image draws a new one through the listener set in
		// setListeners.
		iv_me_forgetpwd_checkstr.setImageBitmap(BPUtil.getInstance(context).createBitmap());
	}
	@Override
	public void setListeners() {//设置监听器	
		//点击验证码图片时刷新验证码
		iv_me_forgetpwd_checkstr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_me_forgetpwd_checkstr.setImageBitmap(BPUtil.getInstance(context).createBitmap());
			}
		});
		
	}
	
	/**
	 * Created as fields on the UI thread, so handleMessage runs there and may touch views;
	 * msg.what selects between a server reply, a timeout and an error.
	 */
	Handler getchecknum_handler= new Handler(){
		public void handleMessage(Message msg) {
			// Dismisses the loading dialog before branching, so it closes on every outcome,
			// including unknown codes.
			LoadingDialog.cancelDialog();
			switch (msg.what) {
			case 1://服务器返回消息
				String resultstr = msg.obj.toString();
				
				JSONObject jo = JSON.parseObject(resultstr);
				boolean result = jo.getBooleanValue("result");
				if(result){
					// Clears the used captcha entry and draws a new image after a successful send.
					et_me_forgetpwd_checkstr.setText("");
					iv_me_forgetpwd_checkstr.setImageBitmap(BPUtil.getInstance(context).createBitmap());
					//邮箱or电话发送成功
					toSendCheckNum();
					// The account saved here is what the step-two request reads back.
					SharedUtils.setForgetEmailortel(account, context);//保存用户的账号信息
				}else{
					String data = jo.getString("data");
					CommonUtils.showToast(context, data);
				}
				
				break;
			case 2://超时
				CommonUtils.showToast(context, "操作超时");
				break;
			case 3://error
				CommonUtils.showToast(context, "操作异常");
				break;
			default:
				break;
			}
		};
	};
	Handler sendchecknum_handler= new Handler(){
		public void handleMessage(Message msg) {
			LoadingDialog.cancelDialog();
			switch (msg.what) {
			case 1://服务器返回消息
				String resultstr = msg.obj.toString();
				
				JSONObject jo = JSON.parseObject(resultstr);
				boolean result = jo.getBooleanValue("result");
				if(result){
					//校验码正确，保存返回的uid
					uid_temp = jo.getString("uid");
					toChangePwd();
				}else{
					String data = jo.getString("data");
					CommonUtils.showToast(context, data);
				}
				
				break;
			case 2://超时
				CommonUtils.showToast(context, "操作超时");
				break;
			case 3://error
				CommonUtils.showToast(context, "操作异常");
				break;
			default:
				break;
			}
		};
	};
	
	
	Handler changepwd_handler= new Handler(){
		public void handleMessage(Message msg) {
			LoadingDialog.cancelDialog();
			switch (msg.what) {
			case 1://服务器返回消息
				String resultstr = msg.obj.toString();

                JSONObject jo = JSON.parseObject(resultstr);
				boolean result = jo.getBooleanValue("result");
				if(result){
					//重置密码成功
					//将密码和账号写入sharepreferance，便于直接登陆
                    SharedUtils.setLoginAccount(account, context);
                    if (SharedUtils.isRemeberPwd(context)){
                        SharedUtils.setLoginPWD(newpwd, context);
                    }
					//关闭该界面
					ForgetPwdAty.this.finish();
				}else{
					// Ignores the server's data field and shows a fixed message.
					CommonUtils.showToast(context, "重置密码失败");
				}
				
				break;
			case 2://超时
				CommonUtils.showToast(context, "操作超时");
				break;
			case 3://error
				CommonUtils.showToast(context, "操作异常");
				break;
			default:
				break;
			}
		};
	};
	
}
