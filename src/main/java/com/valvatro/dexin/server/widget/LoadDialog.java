/*
 * Keeps at most one loading dialog in a static field: show creates and shows it unless one is
 * already showing, and dismiss closes it and clears the field so that the next show builds a fresh
 * one. The dialog is a dark rounded panel with a spinner and a caption, shown over an undimmed
 * screen.
 */
package com.valvatro.dexin.server.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app-wide "加载中..." spinner. show puts up one dialog at a time over the given activity;
 * dismiss takes it down. Calls with a null context, or with an activity that is finishing, do
 * nothing, so late callbacks from requests are safe.
 */
public class LoadDialog extends Dialog {
    /**
     * Shared by show and dismiss; it keeps the Context the dialog was built with until dismiss
     * clears it.
     */
    private static LoadDialog loadDialog;

    private LoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key cancels the spinner, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        text.setPadding(0, padding / 2, 0, 0);
        root.addView(text);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A zero dim amount leaves the screen behind the spinner at full brightness.
            window.setDimAmount(0f);
        }
    }

    public static void show(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // A second show while one is showing is ignored, so nested requests share one spinner, and
        // the first dismiss closes it for all of them.
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        }
        // A dialog that is stored but no longer showing, such as one closed with the back key, is
        // replaced here without being dismissed again.
        loadDialog = new LoadDialog(context);
        loadDialog.show();
    }

    public static void dismiss(Context context) {
        // A null context returns early and leaves the stored dialog in the field.
        if (context == null || loadDialog == null) {
            return;
        }
        try {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The window's activity is already gone.
        }
        // Cleared even when dismiss threw, so a dialog whose window is gone is not reused.
        loadDialog = null;
    }
}
