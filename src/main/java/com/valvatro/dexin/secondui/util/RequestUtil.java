package com.valvatro.dexin.secondui.util;

import android.content.Context;

import com.valvatro.dexin.server.SealAction;

public class RequestUtil {

    /**
     * Does nothing; neither argument is used.
     */
    public static void requestArea(final Context context, SealAction sealAction) {

    }
}
