package com.valvatro.dexin.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class DensityUtil {

    /** Colour of the digits picked out by setNumColor. */
    private static final int NUM_COLOR = Color.parseColor("#FFF35543");

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The text with every digit coloured (e.g. the numbers of a countdown).
     */
    public static SpannableString setNumColor(String text) {
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            // Each digit gets its own span. Character.isDigit also accepts non-ASCII digits.
            if (Character.isDigit(text.charAt(i))) {
                span.setSpan(new ForegroundColorSpan(NUM_COLOR), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
