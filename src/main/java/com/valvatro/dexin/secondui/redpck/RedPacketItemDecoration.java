package com.valvatro.dexin.secondui.redpck;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggers the two columns of the red packet grid: the first item of the second column is pushed
 * away from the grid's start edge by offset pixels (the bottom edge when the layout is reversed).
 */
public class RedPacketItemDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public RedPacketItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 1 gets an offset. A view with no position (-1) also returns here.
        if (parent.getChildAdapterPosition(view) != 1) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as not reversed, so the offset goes on top.
        boolean reverse = manager instanceof StaggeredGridLayoutManager
                && ((StaggeredGridLayoutManager) manager).getReverseLayout();
        if (reverse) {
            outRect.bottom = offset;
        } else {
            outRect.top = offset;
        }
    }
}
