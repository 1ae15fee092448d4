/*
 * Opens one preferences file by name in private mode when the object is built and keeps it for the
 * object's lifetime.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the named private preferences file.
 */
public class SharedPrePro {

    private final SharedPreferences sharedPreferences;

    public SharedPrePro(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
