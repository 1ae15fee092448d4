/*
 * Builds the whole dialog in its constructor. The content is a white, rounded panel holding a
 * single-line field above two equal-width buttons. Only the confirm button reaches the callback.
 * The window is sized to 80% of the screen width after setContentView.
 */
package com.valvatro.dexin.ui.widget;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with one text field and "取消" / "确定". "确定" hands the trimmed text to the callback
 * and closes, unless the text is empty, in which case nothing happens.
 */
public class InputDialog extends Dialog {

    /**
     * callBack is invoked without a null check, so it must not be null once 确定 is tapped with
     * text.
     */
    public InputDialog(Context context, final CallBack callBack) {
        super(context);
        // Must precede setContentView, because Android refuses window features after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // 10dp corners; the transparent window background set below is what lets the rounded
        // corners show.
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        // Declared final so the confirm listener can read the field's text.
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("请输入");
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(padding, padding, padding, padding);
        root.addView(input, inputParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        TextView cancel = button(context, "取消", Color.parseColor("#666666"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the callback.
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        TextView ok = button(context, "确定", Color.parseColor("#00A6FF"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so "   " is ignored just
                // like "".
                String content = input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The callback runs before dismiss, while the dialog is still showing.
                callBack.callback(content);
                dismiss();
            }
        });
        buttons.addView(ok, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The product is truncated: a 1080 px wide screen gives an 864 px dialog; the height
            // wraps its content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shared styling for both buttons; only the text and colour differ.
     */
    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public interface CallBack {
        void callback(String content);
    }
}
