/*
 * Text view that resizes its compound drawables to a width and height given in XML instead of
 * their intrinsic size. Sizing happens only once, during construction; the one-argument
 * constructor skips it.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;

public class TextViewPlus extends AppCompatTextView {
    private int width;
    private int height;

    public TextViewPlus(Context context) {
        super(context);

    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.textIcon, defStyleAttr, 0);
        // Index 0 is the height and index 1 the width, both in pixels, each defaulting to 10 when
        // not set.
        height = typedArray.getDimensionPixelSize(0, 10);
        width = typedArray.getDimensionPixelSize(1, 10);

        Drawable[] drawables = getCompoundDrawables();
        int i = 0;
        for (Drawable drawable : drawables) {
            setImageSize(drawable, i);
            i++;
        }
        // Reapplying is needed because setCompoundDrawables draws with each drawable's current
        // bounds, so a 48x48 icon with width and height set to 20 is drawn 20x20.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void setImageSize(Drawable drawable, int i) {
        if (drawable == null) return;
        drawable.setBounds(0, 0, width, height);
    }
}
