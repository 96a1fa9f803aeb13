/*
 * Static helper over SharedUtils preferences that tracks whether a user is logged in, which
 * credentials to prefill, how the user logged in and whether push binding is done. Logging in
 * takes two steps: the UserMsg saves its own data, then the login flag is set. Logout reverses
 * this by ending any QQ session, clearing stored user info through UserMsg.Builder and resetting
 * the flag. The login type is not stored but derived on each call from which identifiers are
 * present, so it only has meaning while the flag is true. QQ login chains two asynchronous steps
 * and reports only through the supplied callback.
 */
package com.bralavio.healthbank.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bralavio.healthbank.api.qqcon.InfoUiListener;
import com.bralavio.healthbank.api.qqcon.LoginUiListener;
import com.bralavio.healthbank.api.qqcon.QQCon;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.user.login.QQInfoCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

/**
 * 用户信息管理器,用于读取sd卡和本地的缓存数据
 */
public class UserObj {
    // 用户登陆方式
    public static final int LOGIN_ACCOUNT = 0;// 账号密码登陆
    /**
     * Of these codes, getLoginType only ever returns LOGIN_ACCOUNT or LOGIN_QQ (or -1); the other
     * two are not produced anywhere in this class.
     */
    public static final int LOGIN_QQ = 1;// qq登陆
    public static final int LOGIN_WECHAT = 2;// 微信登陆
    public static final int LOGIN_SINA = 3;// 新浪登陆

    /**
     * 判断用户是否已经登陆
     *
     * @param context
     * @return
     */
    public static boolean isLogined(Context context) {
        // Reads only the persisted flag; it does not check whether stored user info or a QQ
        // session still exists.
        return SharedUtils.getLoginState(context);
    }

    /**
     * 用户登陆成功，必须调用
     *
     * @param context
     * @param userMsg 用户有关信息
     */
    public static void loginAndSaveInfo(Context context, UserMsg userMsg) {
        // 保存
        userMsg.saveUserInfo();
        // 设置登陆状态
        SharedUtils.setLoginState(true, context);
    }

    /**
     * 仅仅保存用户信息，不改变登录状态
     *
     * @param ctx
     * @param userMsg
     */
    public static void justSaveInfo(Context ctx, UserMsg userMsg) {
        // 保存
        userMsg.saveUserInfo();
    }

    /**
     * 用户登出
     *
     * @param context
     */
    public static void logout(Context context) {
        // 清楚信息
        if (getLoginType(context) == LOGIN_QQ) {// qq退出需要调用
            // This check must run before the flag is reset below, because getLoginType returns -1
            // once the flag is false and the QQ session would then never be ended.
            QQCon.getInstance(context.getApplicationContext()).logout(context);
        }

        new UserMsg.Builder(context).clearUserInfo();
        // 设置登陆状态
        SharedUtils.setLoginState(false, context);

    }

    /**
     * 是否记住密码
     */
    public static boolean isRemeberPwd(Context context) {
        return SharedUtils.isRemeberPwd(context);
    }

    /**
     * 获取登陆时使用的账号
     */
    public static String getLoginAccount(Context context) {
        return SharedUtils.getLoginAccount(context);
    }

    /**
     * 获取登陆所使用的密码
     */
    public static String getLoginPWD(Context context) {
        return SharedUtils.getLoginPWD(context);
    }

    /**
     * 保存登陆相关属性
     */
    public static void saveLoginConfig(Context context, String account, String pwd, boolean isRemeberPwd) {
        // The account is always kept so it can be prefilled. The password is stored only when
        // remembering is on; otherwise it is overwritten with an empty string so a previously
        // remembered one does not linger.
        SharedUtils.setLoginAccount(account, context);
        SharedUtils.setRemeberPwd(context, isRemeberPwd);
        if (isRemeberPwd) {
            SharedUtils.setLoginPWD(pwd, context);
        } else {
            SharedUtils.setLoginPWD("", context);
        }
    }

    /**
     * 清除登陆相关属性
     */
    public static void clearLoginConfig(Context context) {
        // Resets the three values written by saveLoginConfig and leaves the login flag and the
        // user info untouched.
        SharedUtils.setLoginAccount("", context);
        SharedUtils.setRemeberPwd(context, false);
        SharedUtils.setLoginPWD("", context);
    }

    /**
     * 登陆qq，并获取相关信息
     *
     * @param atyContext
     * @param qqInfo
     */
    public static void loginWithQQAndGetInfo(final Activity atyContext, final QQInfoCallback qqInfo) {
        // Any existing QQ session is ended first, so each call starts a fresh authorization.
        if (QQCon.getInstance(atyContext.getApplicationContext()).isLogin()) {
            QQCon.getInstance(null).logout(atyContext);
        }
        // On success, openId and tokenId are captured as finals so the nested profile request can
        // pass them on together with the profile.
        QQCon.getInstance(atyContext.getApplicationContext()).login(atyContext, new LoginUiListener(atyContext) {
            @Override
            public void onLoginSuccess(final String openId, final String tokenId) {
                LoadingDialog.showDialog(atyContext, "正在获取QQ用户信息....");
                // The dialog shown above is closed only in onGetInfo below.
                QQCon.getInstance(null).getQQUserInfo(atyContext, new InfoUiListener(atyContext) {

                    @Override
                    public void onGetInfo(String nickName, String iconUrl, String sex) {
                        LoadingDialog.cancelDialog();
                        // Nothing is persisted here; the callback gets openId, token, nickname,
                        // icon URL and sex in a single call.
                        qqInfo.onGetQQInfo(openId, tokenId, nickName, iconUrl, sex);
                    }

                });
            }
        });
    }

    /**
     * 获取登录用户的id
     *
     * @return
     */
    public static String getLoginUserId(Context ctx) {
        return SharedUtils.getUserId(ctx);
    }

    /**
     * 获取登录用户名称
     *
     * @return
     */
    public static String getLoginUserName(Context ctx) {
        if (isLogined(ctx))
            return SharedUtils.getUserName(ctx);
        // Fallback label returned whenever the flag is false, even if a stored name still exists.
        return "未登陆";
    }

    /**
     * 获取登陆用户的信息
     *
     * @param ctx
     * @return
     */
    public static UserMsg getLoginUserInfo(Context ctx) {
        return new UserMsg.Builder(ctx).readUserInfoFromSD();
    }

    /**
     * 获取本次登陆的用户类型
     * <p>
     * 返回值有LOGIN_ACCOUNT,LOGIN_QQ,LOGIN_WECHAT,LOGIN_SINA,用于判断。<br>
     *
     * @param ctx
     * @return 值为-1表示未登陆
     */
    public static int getLoginType(Context ctx) {
        // Account fields are tested before the QQ id. For example, an empty phone, a set email and
        // a set QQ openId give LOGIN_ACCOUNT, while only an openId gives LOGIN_QQ.
        if (isLogined(ctx)) {
            String phone = SharedUtils.getUsertel(ctx);
            String email = SharedUtils.getUserEmail(ctx);
            String qqId = SharedUtils.getQQOpenId(ctx);

            // 优先级，账号登陆 > qq登陆 > 其他
            if (TextUtils.isEmpty(phone) == false || TextUtils.isEmpty(email) == false) {
                // 手机登陆或邮箱登陆
                return LOGIN_ACCOUNT;
            }
            if (TextUtils.isEmpty(qqId) == false) {
                return LOGIN_QQ;
            }

        }
        // Returned when logged out, and also when logged in with none of phone, email or QQ openId
        // stored.
        return -1;
    }

    /**
     * 获取账号是否绑定
     */
    public static boolean isAccountBound(Context ctx) {
        // Answers with the stored QQ binding flag only.
        return SharedUtils.isQQBind(ctx);
    }

    /**
     * 保存登陆用户的头像url
     *
     * @param ctx
     * @param urlCode
     */
    public static void setLoginUserHead(Context ctx, String urlCode) {
        SharedUtils.setUserHeadImg(ctx, urlCode);
    }

    /**
     * 获取登陆用户的头像信息
     *
     * @param ctx
     * @return
     */
    public static String getLoginUserHead(Context ctx) {
        return SharedUtils.getUserHeadImg(ctx);
    }
    // =========================用户影响推送绑定的操作=========================

    public static class PushObj {
        /**
         * 用户和推送服务器绑定成功，必须调用
         *
         * @param context
         * @param tokenId 用户的tokenId
         */
        public static void pushServerBinded(Context context, String tokenId) {
            // The token is stored before the bound flag is raised.
            SharedUtils.setPushTokenId(context, tokenId);
            // 设置已经绑定
            SharedUtils.setPushBind(context, true);
        }

        /**
         * 清楚用户和服务器已绑定的标志
         *
         * @param context
         */
        public static void clearPushBindFlag(Context context) {
            // Only the flag is cleared; the stored push token is kept.
            SharedUtils.setPushBind(context, false);
        }
    }

}
