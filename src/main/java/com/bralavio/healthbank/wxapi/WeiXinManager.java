/*
 * Drives WeChat login. LoginWeiXin sends an authorization request with a fresh random state. The
 * entry activity checks that state through matchesState and passes the returned code to
 * getTokenByCode, which fetches an access token over HTTP and then calls getWeiXinUserInf for the
 * profile, reported to the WXInfoCallback given at login. One shared instance holds the SDK
 * handle, login context, callback and pending state between these calls, so LoginWeiXin must run
 * first or matchesState returns false.
 */
package com.bralavio.healthbank.wxapi;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.security.SecureRandom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.common.activity.ver3.WebNet;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinManager {

    final private String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    final private String WEIXIN_USERMESSAGE_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
    final private String WEIXIN_GET_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    final private String TAG = "WeiXinManager";
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static WeiXinManager mWeiXinManager = null;
    private IWXAPI mIWXAPI = null;

    //成员
    public static final String AppID = "YOUR_WECHAT_APP_ID";
    public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";

    /**
     * Set by LoginWeiXin; getTokenByCode builds its WebNet from it.
     */
    private Context mContext = null;

    private WXInfoCallback mWXInfoCallback = null;

    /**
     * Pending state of the latest login request; null when none is pending or once matchesState
     * has run.
     */
    private String mState = null;

    public static WeiXinManager getInstance() {
        if (null == mWeiXinManager) {
            mWeiXinManager = new WeiXinManager();
        }
        return mWeiXinManager;
    }

    public IWXAPI getIWXAPI(Context context) {
        // Created and registered once; later calls get the same handle whatever context they pass.
        if (mIWXAPI == null) {
            mIWXAPI = WXAPIFactory.createWXAPI(context, AppID);
            mIWXAPI.registerApp(AppID);
        }
        return mIWXAPI;
    }

    /**
     * 微信登录
     */
    public boolean LoginWeiXin(Context context, WXInfoCallback WxInfoCallback) {
        boolean result = false;
        if (mIWXAPI == null) {
            mIWXAPI = WXAPIFactory.createWXAPI(context, AppID);
            mIWXAPI.registerApp(AppID);
        }

        // Without WeChat installed only a toast is shown and false returned; callback, context and
        // state stay as they were.
        if (!mIWXAPI.isWXAppInstalled()) {
            Toast.makeText(context, "您的手机上尚未安装微信!", Toast.LENGTH_SHORT).show();
        } else {
            this.mWXInfoCallback = WxInfoCallback;
            mContext = context;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = WEIXIN_SCOPE;
            // Each login replaces the pending state, so a response to an earlier request no longer
            // matches.
            mState = newState();
            req.state = mState;
            // The result tells whether the SDK accepted the request, not whether the user
            // authorized it.
            result = mIWXAPI.sendReq(req);
        }
        return result;
    }

    /**
     * 校验授权回调中的state, 每个state只能使用一次
     */
    boolean matchesState(String state) {
        final String expected = mState;
        // Cleared before comparing, so even a mismatched or null state uses up the pending one and
        // any further call returns false until the next login.
        mState = null;
        return expected != null && expected.equals(state);
    }

    private static String newState() {
        byte[] bytes = new byte[16];
        STATE_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps the byte to 0..255 so a negative byte prints two digits, e.g.
            // -1 gives "ff"; 16 bytes give 32 hex characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public void getTokenByCode(String code) {
        final String sturl = String.format(WEIXIN_GET_ACCESS_TOKEN, AppID,
                AppSecret, code);

        // The same WebNet is handed on to the user-info request.
        final WebNet webNet = new WebNet(mContext);
        webNet.sendHttpRequest(sturl, true, new ReturnCallback() {
            @Override
            public void onTimeout() {
                Log.v(TAG, "连接超时!");
            }

            @Override
            public void onSuccess(String result) {
                // Fields are read by name, and fastjson's getString gives null for a missing one,
                // which is passed on as is.
                JSONObject jsonobj = JSON.parseObject(result);
                final String accesstoken = jsonobj.getString("access_token");
                final String openid = jsonobj.getString("openid");
                final String refreshtoken = jsonobj.getString("refresh_token");
                //获取微信用户信息
                getWeiXinUserInf(accesstoken, openid, refreshtoken, webNet);
            }

            @Override
            public void onException() {

            }
        }, "正在请求信息中......");
    }

    public void getWeiXinUserInf(final String accesstoken, final String openid,
                                 final String refreshtoken, WebNet webnet) {
        // Both values come from the token response parsed in getTokenByCode.
        final String sturl = String.format(WEIXIN_USERMESSAGE_URL, accesstoken,
                openid);
        webnet.sendHttpRequest(sturl, true, new ReturnCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonobj = JSON.parseObject(result);
                final String WXname = jsonobj.getString("nickname");
                final String WXImg = jsonobj.getString("headimgurl");
                // getIntValue returns 0 for a missing field, so a missing or unknown sex is left
                // empty. 1 gives "男", 2 gives "女".
                final int sex = jsonobj.getIntValue("sex");
                String gender = "";
                if (sex == 1) {
                    gender = "男";
                } else if (sex == 2) {
                    gender = "女";
                }

                // The callback is set only by a LoginWeiXin call that found WeChat installed.
                if (mWXInfoCallback != null) {
                    mWXInfoCallback.onGetWXInfo(openid, accesstoken,
                            WXname, WXImg, gender);
                }
            }

            @Override
            public void onTimeout() {
                Log.v(TAG, "连接超时!");
            }

            @Override
            public void onException() {

            }
        }, "正在加载微信用户信息.....");
    }

}
