/*
 * Puts the app in the logged-in state without driving the login screen. login() sends the login
 * command straight to the shared backend, binds the JSON reply, saves the user record, and then
 * sets the stored login flags. Tests call it before opening any screen that needs a login.
 */
package com.bralavio.healthbank;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bralavio.healthbank.user.UserMsg;
import com.bralavio.healthbank.user.login.Beans;
import com.bralavio.healthbank.user.utils.MD5;
import com.bralavio.healthbank.user.utils.SharedUtils;

/**
 * Logs the seeded test account (13800000000 / 123456, user id 1001) in the way LoginAty2 stores a
 * login after a successful "lg~" reply from the backend stand-in: the UserMsg it saves, then what
 * UserObj.loginAndSaveInfo and saveLoginConfig (password remembered) write (chat login left out).
 */
public final class TestLogin {
	public static final String ACCOUNT = "13800000000", PASSWORD = "123456", USER_ID = "1001";

	private TestLogin() {
	}

	public static void login(Context context) {
		// The request is a tilde-separated command: the prefix, the account, then the MD5 of the
		// password, computed by the app's own MD5 helper.
		String json = TestBackend.start().dispatch("lg~" + ACCOUNT + "~" + MD5.getinstance().getMD5ofStr(PASSWORD));
		// fastjson binds the reply to Beans.LoginBean; its login message carries the user fields
		// copied below.
		Beans.LoginMsg m = JSON.parseObject(json, Beans.LoginBean.class).getLoginMessage();
		// Each field of the reply goes into the builder, and saveUserInfo writes the built record.
		new UserMsg.Builder(context).setUserTel(m.getUpho())
				.setUserNickname(m.getNickname()).setUserName(m.getUname()).setUserEmail(m.getUmail())
				.setUserSex(m.getUsex()).setUserId(m.getUuid()).setUserProfession(m.getUocc())
				.setUserType(m.getUtype()).setUserBirthday(m.getUbirt()).setUserBirthplace(m.getBirthplace())
				.setUserAccount(m.getUaccount()).setUserHeadImg(m.getHeadurl()).setUserBlood(m.getBlood())
				.setUserIdcard(m.getUcard()).build().saveUserInfo();
		// The state, the account, the remember flag and the password are all set, so the app sees
		// a remembered login.
		SharedUtils.setLoginState(true, context);
		SharedUtils.setLoginAccount(ACCOUNT, context);
		SharedUtils.setRemeberPwd(context, true);
		// The plain password is stored here, not its MD5.
		SharedUtils.setLoginPWD(PASSWORD, context);
	}
}
