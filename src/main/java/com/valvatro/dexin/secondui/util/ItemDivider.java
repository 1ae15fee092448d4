/*
 * getItemOffsets reserves dividerWith pixels below every row except the last adapter item, and
 * onDraw paints a rectangle of that height across the list's padded width in the same space. The
 * colour starts as #e2e2e2 until setDividerColor replaces it.
 */
package com.valvatro.dexin.secondui.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line under each row of a vertical list (not under the last one); colour and width (pixels)
 * are set in chain.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private int dividerWith = 1;
    private final Paint paint = new Paint();

    public ItemDivider() {
        paint.setColor(Color.parseColor("#e2e2e2"));
    }

    public ItemDivider setDividerWith(int dividerWith) {
        this.dividerWith = dividerWith;
        return this;
    }

    public ItemDivider setDividerColor(int dividerColor) {
        paint.setColor(dividerColor);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets no bottom offset, so the list ends without a gap; every other row
        // gets dividerWith pixels below it.
        int position = parent.getChildAdapterPosition(view);
        if (position != state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerWith);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skips the last item so drawing matches getItemOffsets, which left no room below it.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // Starts below the child's bottom margin, so the line fills the offset reserved in
            // getItemOffsets; e.g. bottom 200, margin 8 and width 1 draw from 208 to 209.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + dividerWith, paint);
        }
    }
}
