package com.valvatro.dexin.anxinui.bean.response;

/**
 * WeChat's answer to exchanging an authorisation code for an access token.
 */
public class GetWxAccessTokenResponse {

    /**
     * Each value is null when the body lacks its key.
     */
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
