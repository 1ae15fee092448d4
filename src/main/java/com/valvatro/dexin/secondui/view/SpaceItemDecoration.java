/*
 * Adds even spacing around RecyclerView items by setting per-item offsets, leaving drawing to the
 * default.
 */
package com.valvatro.dexin.secondui.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;//左右的间距
    private int topBottom;//上下的间距

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The cast requires a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {//垂直滚动
            // Only the last item gets a bottom offset, while every item gets a top offset, so with
            // topBottom 10 adjacent items sit 10 apart and the list also ends with 10.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = topBottom;
            }

            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;//右边距

        } else {//水平滚动
            // Same scheme sideways: every item has a left offset, and only the last one also gets
            // one on its right.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = leftRight;
            }

            outRect.left = leftRight;
            outRect.bottom = topBottom;
            outRect.top = topBottom;  //顶部边距

        }

    }

}
