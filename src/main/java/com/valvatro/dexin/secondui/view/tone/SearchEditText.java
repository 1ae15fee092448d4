package com.valvatro.dexin.secondui.view.tone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Single-line search field with a search icon on its left, unless the layout sets a left
 * compound drawable of its own.
 */
public class SearchEditText extends AppCompatEditText {

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        // The order is left, top, right, bottom. Only a missing left drawable is filled in, and
        // the other three are kept.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] == null) {
            Drawable search = getResources().getDrawable(android.R.drawable.ic_menu_search);
            // setCompoundDrawables uses the bounds as given, so they are set to the intrinsic size
            // first.
            search.setBounds(0, 0, search.getIntrinsicWidth(), search.getIntrinsicHeight());
            setCompoundDrawables(search, drawables[1], drawables[2], drawables[3]);
        }
    }
}
