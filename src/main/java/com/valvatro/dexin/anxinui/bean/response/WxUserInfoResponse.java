package com.valvatro.dexin.anxinui.bean.response;

/**
 * WeChat's user profile answer for an access token.
 */
public class WxUserInfoResponse {

    /**
     * Names match the keys of WeChat's user info answer; a renamed field stays null after parsing.
     */
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
