/*
 * Converts dp values to pixels and reads the screen size in pixels, both from the context's
 * current display metrics.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DensityUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel; e.g. 1dp
        // at density 2.75 is 2.75 + 0.5 = 3.25, cast to 3.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Screen width (x) and height (y) in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
