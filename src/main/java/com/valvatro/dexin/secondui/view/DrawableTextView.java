package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView used as an icon-and-label button. setLeftDrawable and setRightDrawable put one icon,
 * at its own size, on that side and take away any icon on the other sides, so a recycled row
 * never keeps the previous icon.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftDrawable(@DrawableRes int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightDrawable(@DrawableRes int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
