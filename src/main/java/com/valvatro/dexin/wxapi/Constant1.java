package com.valvatro.dexin.wxapi;

/**
 * WeChat open platform settings of the app (filled in for a release build).
 */
public class Constant1 {
    /**
     * WXEntryActivity passes this id when it builds the API that handles WeChat's answer.
     */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";
}
