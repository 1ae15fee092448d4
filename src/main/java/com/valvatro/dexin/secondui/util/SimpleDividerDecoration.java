/*
 * Reserves dividerHeight pixels below every row, the last one included, and paints that strip in
 * #e2e2e2 across the list's padded width.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A grey line under each row of a vertical list, as high as the given dimension.
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Paint paint = new Paint();

    public SimpleDividerDecoration(Context context, int dimenRes) {
        // The dimension resource is turned into whole pixels for the current density, so the
        // reserved offset and the drawn height are the same value.
        dividerHeight = context.getResources().getDimensionPixelSize(dimenRes);
        paint.setColor(Color.parseColor("#e2e2e2"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip is drawn from the child's bottom edge; unlike a margin-aware version of
            // this step, any bottom margin of the row is not added here.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
