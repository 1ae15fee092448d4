package com.valvatro.dexin.secondui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Otin {

    /**
     * Dims (alpha < 1) or restores (1) the activity's window, e.g. behind a popup.
     */
    public static void backgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha stays on the whole window until set again, so callers must restore 1 when the
        // popup closes.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Screen width ("w") or height (anything else) in pixels.
     */
    public static int getScreenWH(Context context, String which) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Any other value, null included, gives the height.
        return "w".equals(which) ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void startActivity(Context context, Class<?> cls) {
        // Adds no FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity.
        context.startActivity(new Intent(context, cls));
    }
}
