/*
 * Receives WeChat SDK callbacks: on creation and on each new intent it passes the intent to the
 * shared IWXAPI from WeiXinManager, which calls back onReq or onResp here. A successful response
 * is treated as a login authorization, so its state is checked against the one WeiXinManager
 * issued and its code starts the token exchange. Success, cancel and denial close the activity,
 * and the last two show a toast.
 */
package com.bralavio.healthbank.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The application context is passed, and the handle is cached in the singleton, so only
        // the first caller's context creates it.
        mIWXAPI = WeiXinManager.getInstance().getIWXAPI(getApplicationContext());
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls return the newest intent, not the one that started the
        // activity.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // No request type is acted on; every type falls to default.
        switch (req.getType()) {
            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp rep) {

        switch (rep.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //微信登录
                SendAuth.Resp authResp = (SendAuth.Resp) rep;
                // The check consumes the stored state, so a repeated response is ignored; on a
                // mismatch no token request is made, but the activity still finishes.
                if (WeiXinManager.getInstance().matchesState(authResp.state)) {
                    // This field carries the authorization code that getTokenByCode exchanges for
                    // an access token.
                    String code = authResp.token;
                    WeiXinManager.getInstance().getTokenByCode(code);
                }
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "发送取消!", Toast.LENGTH_SHORT).show();
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "请求被拒绝!", Toast.LENGTH_SHORT).show();
                this.finish();
                break;
            // Other codes neither show a message nor finish the activity.
            default:
                break;
        }
    }
}
