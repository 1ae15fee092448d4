/*
 * Styles a text view in code as a tag: centered 11sp dark grey text, with wrap-content
 * LinearLayout.LayoutParams and a 15-pixel right margin so tags placed side by side in a
 * horizontal LinearLayout are spaced apart.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class ShopTagView extends AppCompatTextView {
    public ShopTagView(Context context) {
        this(context, null);
    }

    public ShopTagView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShopTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        setTextSize(11);
        setTextColor(Color.parseColor("#333333"));
        // The cast assumes any params already set are LinearLayout ones; when none are set yet,
        // new wrap-content params are created below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(0, 0, 15, 0);
        setLayoutParams(params);
    }
}
