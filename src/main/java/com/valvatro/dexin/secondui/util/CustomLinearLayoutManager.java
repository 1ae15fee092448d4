package com.valvatro.dexin.secondui.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off (e.g. a list inside a
 * scrolling page).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Disabling stops vertical scrolling only. The base check still applies, so a horizontal
        // instance never scrolls vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
