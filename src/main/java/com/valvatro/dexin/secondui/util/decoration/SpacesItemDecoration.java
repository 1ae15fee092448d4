/*
 * Gives each row a bottom gap of space pixels and, in a GridLayoutManager, takes the same total
 * width from every column to form the gaps between them. Built with a colour resource, onDraw
 * fills each item's gap areas with that colour; built without one, it only reserves the space.
 */
package com.valvatro.dexin.secondui.util.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given dp under each row (and between the columns of a grid), filled with the
 * given colour when one is set.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private Paint paint;

    public SpacesItemDecoration(Context context, float dpSpace) {
        // Rounds the same way as a dp conversion; e.g. 8dp at density 2.625 is 21 + 0.5 = 21.5,
        // cast to 21.
        space = (int) (dpSpace * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public SpacesItemDecoration(Context context, float dpSpace, int colorRes) {
        this(context, dpSpace);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // getSpanIndex is the item's column; the cast relies on the view's params being
            // GridLayoutManager's, which is the case inside that layout.
            int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // each column gives up the same width in all: the gaps between columns are all "space"
            outRect.left = column * space / spanCount;
            // With space 30 and 3 columns, integer division gives column 0 left 0 and right 20,
            // column 1 left 10 and right 10, and column 2 left 20 and right 0, so each gap between
            // neighbours is 20 + 10 = 30.
            outRect.right = space - (column + 1) * space / spanCount;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a colour, nothing is drawn and the gaps show whatever lies behind the list.
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect bounds = new Rect();
            // The decorated bounds add the offsets from getItemOffsets and the margins, so the
            // three rectangles cover the gap below the child and the strips to its left and right.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, bounds.top, child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, child.getBottom(), paint);
        }
    }
}
