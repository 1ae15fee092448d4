/*
 * Wraps one private SharedPreferences file named "sp_cache" with static helpers for string and
 * boolean values, a two-field error log and a login check based on the stored access token. Every
 * public method first creates the shared static handle lazily from whatever Context it is given,
 * so callers need no setup call. Every write uses commit, so the value is on disk before the
 * method returns.
 */
package com.valvatro.dexin.secondui.http.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SpUtils {

    /**
     * Shared by all methods and created on first use; once set, it is reused whichever Context
     * later calls pass.
     */
    private static SharedPreferences sp;
    private static final String CACHE_FILE_NAME = "sp_cache";
    /**
     * Its stored value decides isLogin, and logOut removes it.
     */
    public static final String ACCESS_TOKEN = "access_token";
    /**
     * Key for the raw cookie string that TokenHelper.getCookie splits into pieces.
     */
    public static final String SESSIONID = "sessionid";

    private static void initSp(Context mContext,String fileName){
        sp = mContext.getSharedPreferences(fileName,Context.MODE_PRIVATE);
    }

    public static void setCache(Context mContext,String key,String value){
        if(sp == null){
            initSp(mContext, CACHE_FILE_NAME);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static String getCache(Context mContext,String key){
        if(sp == null){
            initSp(mContext, CACHE_FILE_NAME);
        }
        // Returns null, not an empty string, when the key was never written.
        return sp.getString(key,null);
    }

    public static boolean getCacheBoolean(Context mContext,String key) {
        if(sp == null){
            initSp(mContext, CACHE_FILE_NAME);
        }
        // SharedPreferences throws ClassCastException if the key was stored as a string, so each
        // key must keep one value type.
        return sp.getBoolean(key,false);
    }

    public static void setCache(Context mContext,String key,boolean value){
        if(sp == null){
            initSp(mContext, CACHE_FILE_NAME);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static void cacheErrorLog(Context context, String errorLog, String name) {
        if(sp == null){
            initSp(context, CACHE_FILE_NAME);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("errorLog",errorLog);
        editor.putString("errorLogName",name);
        editor.commit();
    }

    /**
     * Returns exactly two entries, the log text and then its name, each "" when nothing was
     * cached.
     */
    public static List<String> getErrorLog(Context mContext) {
        if(sp == null){
            initSp(mContext, CACHE_FILE_NAME);
        }
        List<String> logs = new ArrayList<>();
        logs.add(sp.getString("errorLog",""));
        logs.add(sp.getString("errorLogName",""));
        return logs;
    }

    /**
     * 判断用户是否已经登录
     * @return 用户是否登录标志
     */
    public static boolean isLogin(Context mContext){
        if(sp == null){
            initSp(mContext, CACHE_FILE_NAME);
        }
        String token = sp.getString(ACCESS_TOKEN, "");
        // A missing token and one stored as "" both count as logged out.
        return (!TextUtils.isEmpty(token));
    }

    public static void logOut(Context mContext) {
        if(sp == null){
            initSp(mContext, CACHE_FILE_NAME);
        }
        // Removes only the token; the session id and every other key stay.
        sp.edit().remove(ACCESS_TOKEN).commit();
    }
}
