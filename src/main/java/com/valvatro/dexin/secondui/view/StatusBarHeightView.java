/*
 * Layout that reserves room for the system status bar, reading its height once from the platform
 * dimension during construction. With the custom type attribute at 0, which is the default, the
 * view is a spacer exactly as tall as the status bar. With 1 it lays out its children normally but
 * pushes them down by that height through top padding.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;

public class StatusBarHeightView extends LinearLayout {
    private int statusBarHeight;
    private int type;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // An identifier of 0 means the platform resource was not found, and the height then stays
        // 0.
        int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarHeightResourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);

            type = ta.getInt(0, 0);
            ta.recycle();
        }
        if (type == 1)
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Type 0 ignores children and the height spec: with a 63-pixel status bar the view is
        // measured exactly 63 tall, with its width taken from the width spec.
        if (type == 0)
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
