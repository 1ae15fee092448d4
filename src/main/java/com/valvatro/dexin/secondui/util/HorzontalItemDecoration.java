/*
 * Adds the same spacing to every side of every RecyclerView item: xSpace on left and right, ySpace
 * on top and bottom.
 */
package com.valvatro.dexin.secondui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView decoration
 */
public class HorzontalItemDecoration extends RecyclerView.ItemDecoration {

    private int xSpace;

    private int ySpace;

    public HorzontalItemDecoration(int xSpace, int ySpace) {
        this.xSpace = xSpace;
        this.ySpace = ySpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets add up between neighbours, so an xSpace of 8 leaves a 16 pixel gap between
        // adjacent items.
        outRect.left = xSpace;
        outRect.right = xSpace;
        outRect.top = ySpace;
        outRect.bottom =ySpace;
    }
}
