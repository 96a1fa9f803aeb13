/*
 * Shows the stored profile of the logged-in user and offers bind, password change, profile edit
 * and logout actions. Every redraw goes through initViewsFromUserInfo, which first reloads
 * userInfo and then copies each value into its view, so the screen reflects the last saved record.
 * onResume redraws after returning from any screen. onActivityResult, after an OK result, fetches
 * the profile from the server and saves it before redrawing. Network actions send "~"-joined
 * command strings through sendRequest and close the loading dialog in their callbacks.
 */
package com.bralavio.healthbank.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.login.Beans;
import com.bralavio.healthbank.user.utils.SharedUtils;
import com.bralavio.healthbank.user.utils.StringValidator;

/**
 * 普通用户信息界面
 * 
 */
public class UserInfoAty extends NetBaseAty3 {
    /**
     * Shorthand for this activity, used as the Context and as the receiver inside anonymous
     * listeners.
     */
    private UserInfoAty context = UserInfoAty.this;

	/** 头部工具栏 **/
	private TopBarView topbar;

	/** 账号输入框 **/
	private EditText edtTxtAccount;
	
	/** 昵称显示 **/
    private EditText edtTxtNickname;
	
	/** 身份证输入框 **/
    private EditText edtTxtIdcard;
    
    /** 血型输入框 **/
    private EditText edtTxtBlood;
    
    /** 籍贯输入框 **/
    private EditText edtTxtBirthplace;
	
	/** 姓名显示 **/
	private EditText edtTxtName;

	/** 电话号码显示 **/
	private EditText edtTxtTel;

	/** 邮箱地址显示 **/
	private EditText edtTxtEmail;

	/** 生日显示 **/
	private EditText edtTxtBirthday;

	/** 职业输出框 **/
	private EditText edtTxtProfession;

	/** QQ绑定状态显示 **/
	private TextView txtAccountStatus;

	/** QQ绑定状态显示布局 **/
	private View layoutAccountStatus;

	/** 修改密码布局 **/
	private View layoutChangePwd;

	/** 性别显示按钮组 **/
	private RadioGroup rdoGrpSex;

	/** 注销用户按钮 **/
	private Button btnLogout;

	/**
	 * Cached copy of the stored user record. Every initData call replaces it, so views should be
	 * filled only after a reload.
	 */
	private UserMsg userInfo;
	
	@Override
	public void initData() {
		userInfo = UserObj.getLoginUserInfo(this);
	}

	@Override
	public void initViews() {
		topbar = (TopBarView) findViewById(R.id.userinfo_topbar);
		edtTxtAccount = (EditText) findViewById(R.id.usreinfo_edttxt_account);
		edtTxtNickname = (EditText) findViewById(R.id.usreinfo_edttxt_nickname);
		edtTxtIdcard = (EditText) findViewById(R.id.usreinfo_edttxt_idcard);
		edtTxtBlood = (EditText) findViewById(R.id.usreinfo_edttxt_blood);
		edtTxtBirthplace = (EditText) findViewById(R.id.usreinfo_edttxt_birthplace);
		edtTxtName = (EditText) findViewById(R.id.usreinfo_edttxt_name);
		edtTxtTel = (EditText) findViewById(R.id.usreinfo_edttxt_tel);
		edtTxtEmail = (EditText) findViewById(R.id.usreinfo_edttxt_email);
		edtTxtBirthday = (EditText) findViewById(R.id.usreinfo_edttxt_birthday);
		edtTxtProfession = (EditText) findViewById(R.id.usreinfo_edttxt_profession);
		txtAccountStatus = (TextView) findViewById(R.id.userinfo_txt_user_status);
		layoutAccountStatus = (View) findViewById(R.id.userinfo_layout_account_status);
		layoutChangePwd = (View) findViewById(R.id.userinfo_layout_changepwd);
		rdoGrpSex = (RadioGroup) findViewById(R.id.userinfo_rdogrp_sex);
		btnLogout = (Button) findViewById(R.id.userinfo_btn_logout);
		initViewsFromUserInfo();
	}

	@Override
	public void setListeners() {
		// 绑定用户——允许点击的情况1、已登陆 2、非绑定用户
		layoutAccountStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an unbound account reacts. Login type 0 gets a notice that binding is not
                // needed, type 1 opens UserBindAty, and any other type does nothing. After
                // binding, onResume redraws from the record UserBindAty saved.
                if(!UserObj.isAccountBound(UserInfoAty.this)){
                	if(UserObj.getLoginType(UserInfoAty.this) ==0){
                		toast("客官,您已有系统账号不必再绑定了!");
                	}else if(UserObj.getLoginType(UserInfoAty.this) ==1){
                		Intent intent = new Intent(UserInfoAty.this, UserBindAty.class);
                		startActivity(intent);
                	}

               }
            }
        });

		//修改密码
		layoutChangePwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.requestChangePwd();
			}
		});
		
		// 注销用户
		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chat session is logged out before the server request, so it ends even if the
				// later logout request fails.
				EMChatManager.getInstance().logout();
				logoutForAllType(UserObj.getLoginType(UserInfoAty.this));
			}

			
		});
		topbar.setExtraListener(getResources().getDrawable(R.drawable.icon_appoint_add), new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // 个人信息修改成功后的重新更新布局
                Intent intent = new Intent(context, UserInfoChangeAty.class);
                UserInfoAty.this.startActivityForResult(intent, 1);
            }
        	
        });
	}
	 /**
	  * Asks the server to send a code to the phone number in the stored record, not the number in
	  * the on-screen box.
	  */
	 private void requestChangePwd(){
	    //"请求修改密码，发送验证码到预留手机"
	    context.sendRequest("getCode~"+UserObj.getLoginUserInfo(context).getUserTel()+"~2",true, new DefReturnCallback(context){

	        @Override
	        public void onSuccess(String json) {
	            LoadingDialog.cancelDialog();
	            try{
	                BaseBean jsonObj = JSONObject.parseObject(json, new TypeReference<BaseBean>(){}.getType());
	          
	                if(jsonObj.isResult()){
	                    // 目前test为验证码
	                    Toast.makeText(context, "已发送验证码到注册预留手机,请注意查收", Toast.LENGTH_LONG).show();
	                    Intent it = new Intent(context,ChangePwdCheckNumAty.class);
	                    // The reply's data value goes to the next screen under the key "test". A
	                    // reply that cannot be parsed lands in the catch and shows a server error.
	                    it.putExtra("test", jsonObj.getData());
	                    context.startActivity(it);
	                }else {
	                    toast(jsonObj.getData());
	                }
	            }catch(Exception e){
	                toast("服务器错误!");
	                e.printStackTrace();
	            }
	        }
	      });
	 }
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. Only a non-OK result, such as backing out of the edit screen,
        // skips the refetch.
        if (resultCode == Activity.RESULT_OK) {
            RequestUserInfo();
        }
             
    }

	/**
	 * 重新请求个人信息
	 */
	private void RequestUserInfo(){
		// Fetches the full profile by user id. This reply carries account, blood type, birthplace
		// and id card, which the bind reply in UserBindAty does not set.
		String value = "findUsersById~" + UserObj.getLoginUserId(context);
		Log.v("request_value", value);
		sendRequest(value, true, getString(R.string.dialog_loading_request_userinfo), new ReturnCallback() {
			
			@Override
			public void onTimeout() {
				LoadingDialog.cancelDialog();
				toast("请求超时,请稍后重试!");
			}
			
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				
				// The result flag is read from a generic parse before the reply is mapped onto the
				// list bean. When it is false, the dialog closes and nothing else happens.
				boolean result = JSONObject.parseObject(json).getBooleanValue("result");

				if (result) {
					
					ListBean<Beans.LoginMsg> listBean = JSONObject.parseObject(json, new TypeReference<ListBean<Beans.LoginMsg>>(){}.getType());
					
					// Uses the first entry of the data list; it must hold at least one record, as
					// get(0) throws on an empty list.
					Beans.LoginMsg bindBean = listBean.getData().get(0);
					// The QQ open id and bind flag come from SharedUtils rather than the reply, so
					// a refetch keeps the locally stored binding state.
					UserMsg userMsg = new UserMsg.Builder(UserInfoAty.this)
					.setUserTel(bindBean.getUpho())
					.setUserNickname(bindBean.getNickname())
					.setUserName(bindBean.getUname())
					.setUserEmail(bindBean.getUmail())
					.setUserSex(bindBean.getUsex())
					.setUserId(bindBean.getUuid())
					.setUserProfession(bindBean.getUocc())
					.setUserType(bindBean.getUtype())
					.setUserBirthday(bindBean.getUbirt())
					.setUserBirthplace(bindBean.getBirthplace())
					.setUserAccount(bindBean.getUaccount())
					.setUserBlood(bindBean.getBlood())
					.setUserIdcard(bindBean.getUcard())
					.setUserHeadImg(bindBean.getHeadurl())
					.setQqOpenId(SharedUtils.getQQOpenId(UserInfoAty.this))
					.setQQBind(SharedUtils.isQQBind(UserInfoAty.this))
					.build();
					// Saving must come before initViewsFromUserInfo, because that method reloads
					// from storage rather than using userMsg.
					UserObj.justSaveInfo(UserInfoAty.this, userMsg);
					
					initViewsFromUserInfo();
				}
			}
			
			@Override
			public void onException() {
				LoadingDialog.cancelDialog();
				toast("网络错误,请稍后重试!");
			}
		});
		
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.userinfo;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads before redrawing so that changes saved by UserBindAty or the edit screen appear
		// on return; initViewsFromUserInfo reloads once more itself.
		initData();
		initViewsFromUserInfo();
	}
	
	public void logoutForAllType(int loginType){
        // 推送注销
        String values = "out~" + SharedUtils.getPushTokenId(this) + "~" + UserObj.getLoginUserId(this);
            // The request carries the stored push token and user id. Only a true result clears the
            // local login and closes the screen; otherwise the server's data message is shown and
            // the local login stays.
            sendRequest(values, true, new DefReturnCallback(this) {

                @Override
                public void onSuccess(String json) {
                    LoadingDialog.cancelDialog();
                    JSONObject jsonObj = JSON.parseObject(json);
                    boolean result = jsonObj.getBooleanValue("result");
                    if(result){
                        UserObj.logout(UserInfoAty.this);
                        UserInfoAty.this.finish();
                        toast("注销成功");
                    }else {
                        toast(jsonObj.getString("data"));
                    }
                }
            });
        }
	
	/**
	 * 初始化用户性别显示
	 * 
	 */
	private void initSexRadio() {
		// Only the exact values "男" and "女" check a button; an empty or other value leaves the
		// group unchanged.
		if (!TextUtils.isEmpty(userInfo.getUserSex())) {
			if (userInfo.getUserSex().equals("男")) {
				rdoGrpSex.check(R.id.userinfo_rdobtn_male);
			} else if (userInfo.getUserSex().equals("女")) {
				rdoGrpSex.check(R.id.userinfo_rdobtn_female);
			}
		}
	}

	/**
	 * 初始化各View显示
	 * 
	 */
	private void initViewsFromUserInfo() {
		// Reloading first makes every view show the last saved record, whichever path triggered
		// the redraw.
		initData();
		
		edtTxtAccount.setText(userInfo.getUserAccount());
		edtTxtNickname.setText(userInfo.getUserNickname());
		edtTxtIdcard.setText(userInfo.getUserIdcard());
	    edtTxtBlood.setText(userInfo.getUserBlood());
	    edtTxtBirthplace.setText(userInfo.getUserBirthplace());
		edtTxtName.setText(userInfo.getUserName());
		edtTxtTel.setText(userInfo.getUserTel());
		edtTxtEmail.setText(userInfo.getUserEmail());
		setTxtBirthday();
		edtTxtTel.setText(userInfo.getUserTel());
		edtTxtProfession.setText(userInfo.getUserProfession());
		// QQ绑定状态显示
		txtAccountStatus
				.setText(userInfo.isQQBind() ? "已绑定" : "未绑定");
		initSexRadio();
	}

	/**
	 * 生日信息校验<br>
	 * 格式正确则直接显示，否则提示重新提交
	 */
	private void setTxtBirthday() {
		// A birthday that fails StringValidator.isRightBrothday is replaced by a notice in the
		// same box, so the malformed value is never displayed.
		if(StringValidator.isRightBrothday( userInfo.getUserBirthday())){
			edtTxtBirthday.setText(userInfo.getUserBirthday());
		}else {
			edtTxtBirthday.setText("生日格式不正确,建议重新提交!");
		}
	}
}
