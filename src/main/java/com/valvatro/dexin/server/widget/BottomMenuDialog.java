package com.valvatro.dexin.server.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu sliding from the bottom of the screen. From top to bottom: the confirm item, the middle
 * item, the save item (only with the five-argument constructor) and, set apart, the cancel item
 * (not in the three-argument form). Each item calls its listener; the cancel item closes the
 * menu itself when no cancel listener is set.
 */
public class BottomMenuDialog extends Dialog {
    private final TextView confirmView;
    private final TextView middleView;
    private TextView cancelView;
    private TextView saveView;

    public BottomMenuDialog(Context context, String confirmText, String middleText) {
        // No cancel item and no save item.
        this(context, confirmText, middleText, null, null);
    }

    public BottomMenuDialog(Context context, String confirmText, String middleText, String cancelText) {
        // Cancel item, but no save item.
        this(context, confirmText, middleText, cancelText, null);
    }

    public BottomMenuDialog(Context context, String confirmText, String middleText, String cancelText, String saveText) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        confirmView = addItem(root, confirmText, density);
        middleView = addItem(root, middleText, density);
        if (saveText != null) {
            saveView = addItem(root, saveText, density);
        }
        if (cancelText != null) {
            View gap = new View(context);
            // A 6 dp gap that sets the cancel item apart. It is a plain View, so addItem draws no
            // divider above the cancel item.
            root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (6 * density)));
            cancelView = addItem(root, cancelText, density);
            // Default close action. setCancelListener replaces it, so a custom cancel listener has
            // to dismiss the dialog itself.
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // Transparent window background, so only the items' own colours show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width. The height wraps the items, so the menu takes only their height
            // at the bottom.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private TextView addItem(LinearLayout root, String text, float density) {
        // Items directly under another item get a thin line between them.
        if (root.getChildCount() > 0 && root.getChildAt(root.getChildCount() - 1) instanceof TextView) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // 1 pixel, not dp, so the divider stays one pixel thick on every density.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        // 50 dp tall; at density 3.0 that is 150 px.
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        return item;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // The menu does not close by itself on this item; the listener must call dismiss if
        // needed.
        confirmView.setOnClickListener(listener);
    }

    public void setMiddleListener(View.OnClickListener listener) {
        middleView.setOnClickListener(listener);
    }

    /** Replaces the cancel item's default close action; ignored when there is no cancel item. */
    public void setCancelListener(View.OnClickListener listener) {
        if (cancelView != null) {
            cancelView.setOnClickListener(listener);
        }
    }

    /** Ignored when there is no save item. */
    public void setSaveListener(View.OnClickListener listener) {
        if (saveView != null) {
            saveView.setOnClickListener(listener);
        }
    }
}
