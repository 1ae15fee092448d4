/*
 * Reads and writes strings in the app's internal files and reads one bundled asset. setCache
 * writes raw bytes to a named private file, then records an address version in the "config"
 * preferences and posts an EventMsg(32) on the greenrobot EventBus. The readers open a file or
 * asset, decode its bytes as UTF-8 and swallow exceptions, so a missing file yields an empty
 * string.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valvatro.dexin.secondui.bean.EventMsg;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

/**
 * description：返回地址缓存
 */
public class FileCacheUtil {
    //地址缓存文件
    public static final String docCache = "docs_cache.json";
    //地址缓存过期时间
    public static final int CACHE_SHORT_TIMEOUT = 180000;

    //写入数据
    public static void setCache(byte[] buff, Context context, String fileName, int mode, String addressVersion) {
        FileOutputStream fos = null;
        try {
            // mode goes straight to openFileOutput, so Context.MODE_PRIVATE replaces the file and
            // MODE_APPEND adds to it.
            fos = context.openFileOutput(fileName, mode);

            fos.write(buff);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Saving the version and posting the event follow whenever the stream was opened,
            // including after a write that threw; if openFileOutput threw, fos stays null and
            // neither happens, and a failing close also skips both.
            if (fos != null) {
                try {
                    fos.close();
                    Log.e("downLoad", "保存成功: ");
                    SharedPreferences.Editor edit = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    edit.putString("addressVersion", addressVersion).apply();
                    EventBus.getDefault().post(new EventMsg(32));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //获取数据
    public static String getCache(Context ctx, String fileName) {
        FileInputStream fis = null;
        // Bytes gather in bos, so a read that fails part way still returns what was collected, and
        // a missing file returns an empty string.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            fis = ctx.openFileInput(fileName);

            byte[] buff = new byte[1024];

            int hasRead = 0;

            // The chunks are collected as bytes and decoded together as UTF-8 once reading stops.
            while ((hasRead = fis.read(buff)) != -1) {
                bos.write(buff, 0, hasRead);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    //获取数据
    public static String getCache1(Context ctx, String fileName) {
        String value = "";
        try {
            FileInputStream fin = ctx.openFileInput(fileName);
            // Reads available() bytes with a single read call; any exception leaves value as the
            // empty string.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            value = new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        return value;
    }

    //获取数据
    public static String readRegionAsset(Context ctx) {
        String value = "";
        try {
            // Reads the bundled asset the same way as getCache1, also returning an empty string on
            // failure.
            InputStream in = ctx.getAssets().open("region_0.2.json");
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            value = new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        return value;
    }

    public static String getCachePath(Context ctx) {
        // The same directory openFileOutput and openFileInput use, so it holds the files written
        // by setCache.
        return ctx.getFilesDir().getAbsolutePath();
    }
}
