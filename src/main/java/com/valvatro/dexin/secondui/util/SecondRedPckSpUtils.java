package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvatro.dexin.SecondApplication;

/**
 * The status of each red packet (opened, received ...) by red packet id, kept across starts in
 * the "red_packet" preferences.
 */
public class SecondRedPckSpUtils {

    private static SharedPreferences sp() {
        return SecondApplication.mContext.getSharedPreferences("red_packet", Context.MODE_PRIVATE);
    }

    public static void put(String redPckId, String status) {
        // apply() writes to disk in the background; getRedStatus sees the new value at once.
        sp().edit().putString(redPckId, status).apply();
    }

    public static String getRedStatus(String redPckId, String defValue) {
        // defValue comes back for an id that was never stored.
        return sp().getString(redPckId, defValue);
    }
}
