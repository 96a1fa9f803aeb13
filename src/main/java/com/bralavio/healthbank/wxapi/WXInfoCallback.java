package com.bralavio.healthbank.wxapi;

/**
 * Called only after both the token exchange and the profile request succeed. Never called on
 * timeout or exception.
 */
public interface WXInfoCallback {

    /**
     * 获取个人信息回调
     *
     * @param openid      OPENID
     * @param accesstoken access_token
     * @param nickname    昵称
     * @param imgurl      图片
     * @param gender      性别
     */
    public void onGetWXInfo(String openid, String accesstoken, String nickname, String imgurl,

                            String gender);

}
