/*
 * init builds the whole alert from the four strings stored by the constructor, so the texts cannot
 * change afterwards. The content is a rounded white vertical panel: an optional title, the centred
 * message, a 1 px divider, and a horizontal button bar whose buttons share its width by weight.
 * Each button click only forwards to whichever ClickListenerInterface is set at click time, so
 * setClicklistener may be called before or after show. With no listener set, clicks do nothing and
 * the dialog stays open.
 */
package com.valvatro.dexin.secondui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centered alert with an optional title, a message and one or two buttons along the bottom.
 * An empty title hides the title; an empty left text leaves only the right button. The buttons
 * only call the listener: closing the dialog is up to it.
 */
public class UIAlertViewNew extends Dialog {
    private final String title;
    private final String msg;
    private final String leftText;
    private final String rightText;
    private ClickListenerInterface clickListenerInterface;

    public UIAlertViewNew(Context context, String msg, String leftText, String rightText) {
        // This short form passes an empty title, which init treats as no title.
        this(context, "", msg, leftText, rightText);
    }

    public UIAlertViewNew(Context context, String title, String msg, String leftText, String rightText) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.leftText = leftText;
        this.rightText = rightText;
        // init reads the fields, so they must all be assigned before it runs.
        init();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private void init() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        // Requested before setContentView below, since window features must be set before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        // TextUtils.isEmpty treats null and "" alike, so a null title also leaves out the title
        // view.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, 0);
            root.addView(titleView);
        }
        TextView msgView = new TextView(context);
        msgView.setText(msg);
        msgView.setTextSize(15);
        msgView.setTextColor(Color.parseColor("#666666"));
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(padding, padding, padding, padding);
        root.addView(msgView);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        // The same check applies to the left button: a null or empty leftText leaves a single
        // right button spanning the whole bar, with no vertical divider.
        if (!TextUtils.isEmpty(leftText)) {
            TextView left = button(context, leftText, Color.parseColor("#666666"));
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListenerInterface != null) {
                        clickListenerInterface.doLeft();
                    }
                }
            });
            // With both buttons present, each has width 0 and weight 1, so they split the bar
            // equally on either side of the 1 px divider.
            buttons.addView(left, new LinearLayout.LayoutParams(0, buttonHeight, 1));
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The right button is always added, even when rightText is empty.
        TextView right = button(context, rightText, Color.parseColor("#00A6FF"));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doRight();
                }
            }
        });
        buttons.addView(right, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is 80% of the screen width, and its height wraps the panel.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shared styling for both buttons; the caller chooses the text colour.
     */
    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * doLeft and doRight correspond to the left and right buttons; implementations decide whether
     * to dismiss.
     */
    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }
}
