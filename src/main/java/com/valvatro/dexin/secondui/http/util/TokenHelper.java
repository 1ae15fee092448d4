/*
 * Keeps the shop API token and uuid in the SpUtils cache in step with RetrofitSetting, and builds
 * a cookie string from the cached session. Writers store the value first and then pass it to
 * RetrofitSetting. initShopToken replays the stored pair into RetrofitSetting without writing
 * anything.
 */
package com.valvatro.dexin.secondui.http.util;

import android.app.Activity;
import android.text.TextUtils;

import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.http.RetrofitSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TokenHelper {
    /**
     * Same key text as SpUtils.ACCESS_TOKEN, so the token written here is the one SpUtils.isLogin
     * checks.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String FECSHOP_UUID = "fecshop_uuid";

    /**
     * 从缓存的会话中取出 IM、SHOP、SNS 开头的 cookie 并拼接
     */
    public static String getCookie() {
        String cookie = "";
        List<String> cookies = new ArrayList<>();

        String session = SpUtils.getCache(SecondApplication.getInstance(), SpUtils.SESSIONID);
        if (TextUtils.isEmpty(session)) {
            return cookie;
        }

        // Pieces are not trimmed, so one with a leading space, such as " SHOP=x", matches none of
        // the prefixes below.
        cookies.addAll(Arrays.asList(session.split(";")));

        // Each of the three loops keeps only the first piece with its prefix and appends it in the
        // fixed order IM, SHOP, SNS; for "SHOP=a;IM=b;X=c" the result is "IM=b;SHOP=a;".
        for (String cookie1 : cookies) {
            if (cookie1.startsWith("IM")) {
                cookie += cookie1 + ";";
                break;
            }
        }
        for (String cookie2 : cookies) {
            if (cookie2.startsWith("SHOP")) {
                cookie += cookie2 + ";";
                break;
            }
        }
        for (String cookie3 : cookies) {
            if (cookie3.startsWith("SNS")) {
                cookie += cookie3 + ";";
                break;
            }
        }

        return cookie;
    }

    /**
     * 初始化商城的接口请求token
     */
    public static void initShopToken() {
        // Either value is null if it was never cached and is passed on unchanged.
        String shopToken = SpUtils.getCache(SecondApplication.mContext, ACCESS_TOKEN);
        String uuid = SpUtils.getCache(SecondApplication.mContext, FECSHOP_UUID);
        RetrofitSetting.initToken(SecondApplication.mContext, shopToken, uuid);
    }

    public static void addShopToken(String token, String uuid) {
        SpUtils.setCache(SecondApplication.mContext, ACCESS_TOKEN, token);
        SpUtils.setCache(SecondApplication.mContext, FECSHOP_UUID, uuid);
        RetrofitSetting.initToken(SecondApplication.mContext, token, uuid);
    }

    public static void cleanShopToken() {
        // Stores "" instead of removing the key; isLogin treats both the same.
        SpUtils.setCache(SecondApplication.mContext, ACCESS_TOKEN, "");
        RetrofitSetting.cleanToken();
    }

    public static void cleanFecshopUuid() {
        SpUtils.setCache(SecondApplication.mContext, FECSHOP_UUID, "");
        RetrofitSetting.cleanFecshopUuid();
    }

    /**
     * 接口请求返回：token 无效或过期
     */
    public static void tokenInvalid(Activity activity) {
        // logOut removes the token key, and cleanShopToken then writes it back as "", so the cache
        // ends with an empty token and an empty uuid.
        SpUtils.logOut(activity);
        TokenHelper.cleanShopToken();
        TokenHelper.cleanFecshopUuid();
    }
}
