package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart: each item of the adapter's data is an arc whose sweep is its share of the total,
 * with a legend beside the ring listing each item's colour, text and value. At most maxNum items
 * (setMaxNum) are drawn.
 */
public class ArcView extends View {
    /**
     * Colours repeat after six items.
     */
    private static final int[] COLORS = {
            Color.parseColor("#EBBF03"), Color.parseColor("#FF4D4D"), Color.parseColor("#8D5FF5"),
            Color.parseColor("#41D230"), Color.parseColor("#4FAAFF"), Color.parseColor("#FF9500")
    };
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<Double> values = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    /**
     * No limit by default.
     */
    private int maxNum = Integer.MAX_VALUE;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Items past maxNum are left out of the total too, so the drawn arcs always close the
        // ring.
        int count = Math.min(maxNum, values.size());
        if (count == 0) {
            return;
        }
        double total = 0;
        for (int i = 0; i < count; i++) {
            total += values.get(i);
        }
        // The ring fits in a square at most half the width and the full height, with the legend to
        // its right. E.g. 600 × 200 gives size 200 and a stroke of about 33.
        float size = Math.min(getWidth() / 2f, getHeight());
        float stroke = size / 6;
        arcPaint.setStrokeWidth(stroke);
        // Inset by half the stroke so the thick line stays inside the square, which is centred
        // vertically.
        oval.set(stroke / 2, (getHeight() - size) / 2 + stroke / 2,
                size - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
        // -90 degrees is 12 o'clock; arcs run clockwise from there.
        float start = -90;
        for (int i = 0; i < count; i++) {
            // With a zero total every item gets an equal share.
            float sweep = total > 0 ? (float) (values.get(i) / total * 360) : 360f / count;
            arcPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, false, arcPaint);
            start += sweep;
        }
        float lineHeight = textPaint.getTextSize() * 1.8f;
        float legendX = size + stroke;
        // Centres the legend: with 3 lines of 30 pixels, the first baseline is 30 above the
        // middle.
        float y = getHeight() / 2f - lineHeight * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            textPaint.setColor(COLORS[i % COLORS.length]);
            // A dot a third of the text size across in radius, raised to sit beside the text
            // rather than on its baseline.
            canvas.drawCircle(legendX, y - textPaint.getTextSize() / 3, textPaint.getTextSize() / 3, textPaint);
            textPaint.setColor(Color.parseColor("#333333"));
            // The value is printed as a double, so 12 shows as "12.0".
            canvas.drawText(texts.get(i) + "  " + values.get(i), legendX + textPaint.getTextSize(), y, textPaint);
            y += lineHeight;
        }
    }

    /**
     * Says how to read an item of type T: its value (the arc size) and its text (the legend).
     */
    public abstract class ArcViewAdapter<T> {

        public abstract double getValue(T t);

        public abstract String getText(T t);

        /**
         * Replaces all earlier data; a null list throws NullPointerException.
         */
        public void setData(List<T> list) {
            values.clear();
            texts.clear();
            for (T t : list) {
                // Both lists grow together, so index i is the same item in each.
                values.add(getValue(t));
                texts.add(getText(t));
            }
            invalidate();
        }
    }
}
