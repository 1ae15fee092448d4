/*
 * Draws a pie chart from two lists supplied from outside. setData and setColors only replace a
 * list and request a redraw, and onDraw recomputes everything each time. It sums the entry values,
 * then walks the entries clockwise from the top of the circle. For each entry it draws the slice
 * and its label, then advances the start angle by that slice's sweep.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvatro.dexin.secondui.bean.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart: each entry is a slice whose angle is its share of the total, filled with the colour
 * at the same index (the colours repeat when there are fewer of them), and its label written at
 * the middle of the slice.
 */
public class PieView extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<Integer> colors = new ArrayList<>();
    private List<PieEntry> data = new ArrayList<>();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
        invalidate();
    }

    public void setData(ArrayList<PieEntry> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null or empty data draws nothing.
        if (data == null || data.isEmpty()) {
            return;
        }
        float total = 0;
        for (PieEntry entry : data) {
            total += entry.getValue();
        }
        // The circle fits the smaller dimension and is centred, so a 300x200 view gets radius 100
        // at (150, 100).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // In Canvas angles -90 degrees is twelve o'clock, and angles grow clockwise.
        float start = -90;
        for (int i = 0; i < data.size(); i++) {
            PieEntry entry = data.get(i);
            // A zero total would divide by zero, so the slices then share the circle equally.
            // Values 1 and 3 give sweeps of 90 and 270.
            float sweep = total > 0 ? entry.getValue() / total * 360 : 360f / data.size();
            // The modulo cycles through the colours: with two colours, entry 2 takes colour 0. A
            // null or empty colour list paints every slice grey.
            slicePaint.setColor(colors == null || colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            double middle = Math.toRadians(start + sweep / 2);
            // Labels sit at 60% of the radius along the slice's middle angle; ty is the text
            // baseline, and the paint centres the text horizontally on tx.
            float tx = cx + (float) (radius * 0.6 * Math.cos(middle));
            float ty = cy + (float) (radius * 0.6 * Math.sin(middle));
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), tx, ty, textPaint);
            }
            start += sweep;
        }
    }
}
