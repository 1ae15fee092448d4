/*
 * setTypes rebuilds one weighted TextView per string, and each tab's click listener captures its
 * index. select stores that index, recolours every tab and invalidates. dispatchDraw then draws
 * the underline after the children, under the tab at the stored index.
 */
package com.valvatro.dexin.secondui.view.tone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal type selector (条状选择器): one equal-width tab per type, the selected tab in
 * blue with a line under it. A tap selects that tab; the first tab starts selected.
 */
public class TypeScollerLine extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#00A6FF");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private final Paint linePaint = new Paint();
    private int selected;

    public TypeScollerLine(Context context) {
        this(context, null);
    }

    public TypeScollerLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clears the no-draw flag that ViewGroups set by default.
        setWillNotDraw(false);
        linePaint.setColor(SELECTED_COLOR);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setTypes(String[] types) {
        removeAllViews();
        // Reset first, so an index from a longer earlier list is not kept.
        selected = 0;
        for (int i = 0; i < types.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(types[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With an empty array there are no children, so the guard in dispatchDraw skips the line.
        select(0);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guards against an index with no child, for which getChildAt returns null.
        if (selected < getChildCount()) {
            View tab = getChildAt(selected);
            // The line is centred half a stroke above the bottom, so the whole 3dp stroke stays
            // inside the view.
            float y = getHeight() - linePaint.getStrokeWidth() / 2;
            canvas.drawLine(tab.getLeft(), y, tab.getRight(), y, linePaint);
        }
    }
}
