package com.valvatro.dexin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "config" preferences (user id, login token, ...), opened once at start.
 */
public class SharedPreferencesContext {

    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        // This must run before the preferences are used. Until then the field is null.
        sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
