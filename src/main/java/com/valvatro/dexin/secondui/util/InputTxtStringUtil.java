/*
 * Reads a text file from the app's assets into one string, line by line, using the platform
 * default charset.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class InputTxtStringUtil {

    public static String getStrings(Context context, String name) {
        StringBuilder srrBuilder = new StringBuilder();
        try {
            // 读取TXT　文件
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(name)));
            String line;
            while ((line = reader.readLine()) != null) {
                // 将读取的每一行加上换行符追加到 srrBuilder
                srrBuilder.append(line + "\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset yields null rather than an empty string.
            return null;
        }
        return srrBuilder.toString();//返回读取的到的文本内容
    }

}
