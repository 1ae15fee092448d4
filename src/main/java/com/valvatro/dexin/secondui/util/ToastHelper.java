package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    /**
     * Shows the text in a short toast; nothing with no context or text.
     */
    public static void showToast(String text, Context context) {
        // An empty string still shows an empty toast.
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the number itself (e.g. an editor action id) in a short toast.
     */
    public static void showToast(int number, Context context) {
        // Turned into text first, because Toast.makeText with an int would read it as a string
        // resource id.
        showToast(String.valueOf(number), context);
    }
}
