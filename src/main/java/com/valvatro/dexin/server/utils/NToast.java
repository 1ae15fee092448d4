/*
 * Shows short or long toasts from a string or a string resource, and ignores calls with a null
 * context or null text.
 */
package com.valvatro.dexin.server.utils;

import android.content.Context;
import android.widget.Toast;

public class NToast {

    public static void shortToast(Context context, int resId) {
        // The resource is resolved through the context before showToast's null check runs, so this
        // overload needs a non-null context.
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String text, int duration) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
