package com.valvatro.dexin.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling: translucent bar, bar colour, dark or light icons.
 */
public class StatusBarUtil {

    /**
     * Whether the content view's root leaves room for the system bars.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Does nothing before setContentView, while the content view has no child.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Draws the content under a transparent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // With FLAG_TRANSLUCENT_STATUS set, the system ignores setStatusBarColor, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag, the window does not draw the colour given to setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // Lays the content out under the status bar. STABLE keeps the insets the same when the
        // bars change.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(0x00000000);
    }

    public static void setStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorId is used as an ARGB colour value, not a resource id.
        window.setStatusBarColor(colorId);
    }

    /**
     * Dark (true) or light (false) status bar icons; false when the system cannot do it
     * (before Android 6).
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            // LIGHT_STATUS_BAR gives dark icons for a light bar. The other visibility flags are
            // kept.
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
        return true;
    }
}
