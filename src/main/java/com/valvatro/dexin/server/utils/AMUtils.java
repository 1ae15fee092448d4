/*
 * Closes the soft keyboard for a given view through the input method service.
 */
package com.valvatro.dexin.server.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AMUtils {

    /**
     * Hides the soft keyboard shown for the view.
     */
    public static void onInactive(Context context, View view) {
        // A null view has no window token, so return before touching the service.
        if (view == null) {
            return;
        }
        // getSystemService may return null, hence the check below.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 sets no hide restriction such as HIDE_IMPLICIT_ONLY.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
