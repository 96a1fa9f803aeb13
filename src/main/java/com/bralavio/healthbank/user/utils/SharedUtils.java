/*
 * Static accessors over one private SharedPreferences file holding login settings, profile fields,
 * push state and unread counts. Getters return a default when a key is missing: an empty string,
 * false or 0. Every setter commits synchronously, so the value is on disk when the call returns,
 * but the calling thread waits for the write. Setters differ in parameter order (value first or
 * context first), so check each signature.
 */
package com.bralavio.healthbank.user.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 用户信息与登录设置的本地保存（SharedPreferences）。字符串未保存时返回""
 */
public class SharedUtils {
	/**
	 * Every key lives in this one file. Renaming it leaves the existing saved values behind,
	 * unread.
	 */
	private static final String PREFS = "healthbank_user";

	private static SharedPreferences prefs(Context context) {
		// MODE_PRIVATE limits the file to this app. The platform returns the same cached instance
		// for a given name, so calling this on every access does not reread the file.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key) {
		// Missing keys read as the empty string, never null, so callers test with isEmpty. Storing
		// null removes the key.
		return prefs(context).getString(key, "");
	}

	private static void putString(Context context, String key, String value) {
		// commit writes before returning. Its boolean success result is not checked here.
		prefs(context).edit().putString(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	// ************登录*****************
	public static boolean getLoginState(Context context) {
		// False by default, so a fresh install reads as logged out.
		return prefs(context).getBoolean("login_state", false);
	}

	public static void setLoginState(boolean state, Context context) {
		// Keys are plain literals repeated in each getter and setter pair, so both must change
		// together.
		putBoolean(context, "login_state", state);
	}

	public static String getLoginAccount(Context context) {
		return getString(context, "login_account");
	}

	public static void setLoginAccount(String account, Context context) {
		putString(context, "login_account", account);
	}

	public static String getLoginPWD(Context context) {
		return getString(context, "login_pwd");
	}

	public static void setLoginPWD(String pwd, Context context) {
		putString(context, "login_pwd", pwd);
	}

	public static boolean isRemeberPwd(Context context) {
		return prefs(context).getBoolean("remember_pwd", false);
	}

	public static void setRemeberPwd(Context context, boolean remember) {
		putBoolean(context, "remember_pwd", remember);
	}

	public static String getForgetEmailortel(Context context) {
		return getString(context, "forget_emailortel");
	}

	public static void setForgetEmailortel(String emailOrTel, Context context) {
		putString(context, "forget_emailortel", emailOrTel);
	}

	// ************用户信息*****************

	public static String getUserName(Context context) {
		return getString(context, "user_name");
	}

	public static String getUserId(Context context) {
		return getString(context, "user_id");
	}

	public static String getUserEmail(Context context) {
		return getString(context, "user_email");
	}

	public static String getUsertel(Context context) {
		return getString(context, "usertel");
	}

	public static String getUserBirthday(Context context) {
		return getString(context, "user_birthday");
	}

	public static String getUserProfession(Context context) {
		return getString(context, "user_profession");
	}

	public static String getUserSex(Context context) {
		return getString(context, "user_sex");
	}

	public static String getQQOpenId(Context context) {
		return getString(context, "qq_open_id");
	}

	public static String getUserNickname(Context context) {
		return getString(context, "user_nickname");
	}

	public static String getUserIdcard(Context context) {
		return getString(context, "user_idcard");
	}

	public static String getUserBirthplace(Context context) {
		return getString(context, "user_birthplace");
	}

	public static String getUserBlood(Context context) {
		return getString(context, "user_blood");
	}

	public static String getUserAccount(Context context) {
		return getString(context, "user_account");
	}

	public static String getUserHeadImg(Context context) {
		return getString(context, "user_head_img");
	}

	public static void setUserName(String value, Context context) {
		putString(context, "user_name", value);
	}

	public static void setUserId(String value, Context context) {
		putString(context, "user_id", value);
	}

	public static void setUserEmail(String value, Context context) {
		putString(context, "user_email", value);
	}

	public static void setUsertel(String value, Context context) {
		putString(context, "usertel", value);
	}

	public static void setUserType(String value, Context context) {
		putString(context, "user_type", value);
	}

	public static void setUserBirthday(Context context, String value) {
		putString(context, "user_birthday", value);
	}

	public static void setUserProfession(Context context, String value) {
		putString(context, "user_profession", value);
	}

	public static void setUserSex(Context context, String value) {
		putString(context, "user_sex", value);
	}

	public static void setQQOpenId(Context context, String value) {
		putString(context, "qq_open_id", value);
	}

	public static void setUserNickname(Context context, String value) {
		putString(context, "user_nickname", value);
	}

	public static void setUserIdcard(Context context, String value) {
		putString(context, "user_idcard", value);
	}

	public static void setUserBirthplace(Context context, String value) {
		putString(context, "user_birthplace", value);
	}

	public static void setUserBlood(Context context, String value) {
		putString(context, "user_blood", value);
	}

	public static void setUserAccount(Context context, String value) {
		putString(context, "user_account", value);
	}

	public static void setUserHeadImg(Context context, String value) {
		putString(context, "user_head_img", value);
	}

	public static boolean isQQBind(Context context) {
		return prefs(context).getBoolean("qq_bind", false);
	}

	/**
	 * Default false means an unset binding reads as not bound.
	 */
	public static void setQQBind(Context context, boolean bind) {
		putBoolean(context, "qq_bind", bind);
	}

	// ************推送与消息*****************
	public static String getPushTokenId(Context context) {
		// Empty until setPushTokenId stores a token.
		return getString(context, "push_token_id");
	}

	public static void setPushTokenId(Context context, String tokenId) {
		putString(context, "push_token_id", tokenId);
	}

	public static void setPushBind(Context context, boolean bind) {
		putBoolean(context, "push_bind", bind);
	}

	public static int getUnReadMsgCount(Context context, String doctorId) {
		// One counter per doctor, stored under unread_ plus the id; for example, id 12 uses
		// unread_12. Unknown ids read as 0.
		return prefs(context).getInt("unread_" + doctorId, 0);
	}

	public static void setUnReadMsgCount(Context context, String doctorId, int count) {
		// Written directly because the helpers only cover strings and booleans. It is also
		// committed synchronously.
		prefs(context).edit().putInt("unread_" + doctorId, count).commit();
	}

	/**
	 * 设备标识：IMEI，读不到时用ANDROID_ID
	 */
	public static String getDeviceIMEI(Context context) {
		String id = null;
		try {
			// getDeviceId throws SecurityException without the phone-state permission and may
			// return null. Both cases leave id null for the fallback.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// 无权限读取IMEI
		}
		if (id == null) {
			// ANDROID_ID is read only when no device id was obtained.
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Returns an empty string when neither source gives a value, so callers never get null.
		return id == null ? "" : id;
	}
}
