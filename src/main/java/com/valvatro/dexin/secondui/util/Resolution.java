/*
 * Scales sizes taken from a 640 x 1136 px design to the device screen and applies them to view
 * layout params, and also converts between dp, sp and px. getInstance fills the shared static
 * screenW, screenH, density and scaledDensity from the application's display metrics. The static
 * getRate* helpers, setViewWidth and setViewMargin read those fields without loading them, so
 * getInstance must run first or every scaled size comes out 0. Scaling multiplies by the
 * screen-to-design ratio and truncates, while MATCH_PARENT and WRAP_CONTENT pass through
 * unchanged.
 */
package com.valvatro.dexin.secondui.util;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvatro.dexin.SecondApplication;

public class Resolution {
    /**
     * Cached screen size in pixels. It is read only while either value is 0, so later changes such
     * as rotation are not picked up here.
     */
    public static int screenW, screenH;// 屏幕的分辨率

    //ui设计稿的尺寸
    public static float width = 640;
    public static float height = 1136;
    /**
     * density converts dp and scaledDensity converts sp; both are loaded together with the screen
     * size.
     */
    public static float density;
    public static float scaledDensity;

    private static Resolution resolution;

    public static synchronized Resolution getInstance() {
        if (null == resolution) {
            resolution = new Resolution();
        }
        if ((screenW == 0) || (screenH == 0)) {
            DisplayMetrics displayMetrics = SecondApplication.getInstance().getResources().getDisplayMetrics();
            screenW = displayMetrics.widthPixels;
            screenH = displayMetrics.heightPixels;
            density = displayMetrics.density;

            Log.i("xlc", "分辨率：" + screenW + "/" + screenH + "/" + density);
            scaledDensity = displayMetrics.scaledDensity;
        }

        return resolution;
    }

    // 获得屏幕的宽度比例
    private static float getRateOfWidth() {
        return screenW / width;
    }

    // 获得屏幕的高度的比例
    private static float getRateOfHeight() {
        return screenH / height;
    }

    // 根据设计稿的宽度获得合适的宽度
    public static int getRateWidth(int otherDefineWidth) {
        if (otherDefineWidth != ViewGroup.LayoutParams.MATCH_PARENT && otherDefineWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // A screen 1080 px wide gives 1080 / 640 = 1.6875, so a design width of 100 becomes
            // 168 after truncation.
            return (int) (otherDefineWidth * getRateOfWidth());
        } else {
            return otherDefineWidth;
        }
    }

    // 根据设计稿的高度获得合适的高度
    public static int getRateHeight(int otherDefineHeight) {
        if (otherDefineHeight != ViewGroup.LayoutParams.MATCH_PARENT && otherDefineHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // A screen 1920 px tall gives 1920 / 1136 ≈ 1.69, so a design height of 100 becomes
            // 169.
            return (int) (otherDefineHeight * getRateOfHeight());
        } else {
            return otherDefineHeight;
        }
    }

    public void setViewParms(View view, int otherDefineWidth,
                             int otherDefineHeight) {
        LayoutParams params = view.getLayoutParams();
        // The view must already have layout params. Width and height are scaled independently, so
        // the design's aspect ratio is kept only when the screen's ratios match it.
        params.width = getRateWidth(otherDefineWidth);
        params.height = getRateHeight(otherDefineHeight);
        view.setLayoutParams(params);
    }

    public void setViewParms1(View view, int otherDefineWidth, int height) {
        LayoutParams params = view.getLayoutParams();
        params.width = getRateWidth(otherDefineWidth);
        // Width is scaled, but height is used as given, in pixels.
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setViewParms2(View view, int w, int h) {
        LayoutParams params = view.getLayoutParams();
        int w1 = getRateWidth(w);
        int h1 = getRateHeight(h);
        // Both sides take the smaller of the two scaled values, so the view becomes a square that
        // fits within both ratios.
        w1 = Math.min(w1, h1);
        params.width = w1;
        params.height = w1;
        view.setLayoutParams(params);
    }

    public void setViewHeight1(final View view, int height) {
        final LayoutParams layoutParams = view.getLayoutParams();
        // Height is used as raw pixels, without scaling.
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public void setViewHeight(View view, int otherDefineHeight) {
        LayoutParams params = view.getLayoutParams();
        params.height = getRateHeight(otherDefineHeight);
        view.setLayoutParams(params);
    }

    public static void setViewWidth(final View view, int otherDefineWidth) {
        final LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getRateWidth(otherDefineWidth);
        view.setLayoutParams(layoutParams);
    }

    public void setCircle(View view, int size) {
        LayoutParams params = view.getLayoutParams();
        // Both sides use the width ratio, so the view stays square on any screen.
        params.width = getRateWidth(size);
        params.height = getRateWidth(size);
        view.setLayoutParams(params);
    }

    public static void setViewMargin(View view, int l, int t, int r, int b) {
        LayoutParams params = view.getLayoutParams();
        // Margins are scaled only for RelativeLayout, LinearLayout and FrameLayout params; any
        // other type keeps its margins, and setLayoutParams re-applies the params either way.
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).setMargins(getRateWidth(l),
                    getRateHeight(t), getRateWidth(r), getRateHeight(b));
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).setMargins(getRateWidth(l),
                    getRateHeight(t), getRateWidth(r), getRateHeight(b));
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).setMargins(getRateWidth(l),
                    getRateHeight(t), getRateWidth(r), getRateHeight(b));
        }
        view.setLayoutParams(params);
    }

    public void setViewPadding(View view, int l, int t, int r, int b) {
        // All four paddings, left and right included, are scaled by the height ratio.
        view.setPadding(getRateHeight(l), getRateHeight(t), getRateHeight(r), getRateHeight(b));
    }

    public void setViewMarginTop(View view, int margin_top) {
        if (view != null) {
            LayoutParams params = view.getLayoutParams();

            // The top margin is set in raw pixels, and the other three margins are reset to 0.
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMargins(0, margin_top, 0, 0);
            } else if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).setMargins(0, margin_top,
                        0, 0);
            } else if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).setMargins(0, margin_top,
                        0, 0);
            }
        }
    }

    public void setViewMarginLeft(View view, int margin_left) {
        if (view != null) {
            LayoutParams params = view.getLayoutParams();
            // Only RelativeLayout params are changed; the margin is in raw pixels, and the other
            // three sides are reset to 0.
            if (params != null && params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMargins(margin_left, 0, 0, 0);
            }
        }
    }

    public void setViewMarginRight(View view, int margin_right) {
        if (view != null) {
            LayoutParams params = view.getLayoutParams();
            if (params != null && params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMargins(0, 0, margin_right, 0);
            }
        }
    }

    public int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: with
        // density 3, 10.2 dp gives 30.6 + 0.5 = 31.1, which becomes 31.
        return (int) (dpValue * density + 0.5f);
    }

    public int px2dp(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    public int sp2px(float spValue) {
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public int px2sp(float pxValue) {
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    public void setCustomHeight(View view, int otherDefineHeight) {
        LayoutParams params = view.getLayoutParams();
        params.height = getRateHeight(otherDefineHeight);
        view.setLayoutParams(params);
    }

    /**
     * Reads the display metrics on every call, unlike the cached screenW and screenH.
     */
    public int getDaviceWidth() {
        return SecondApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public int getDaviceHeight() {
        return SecondApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
