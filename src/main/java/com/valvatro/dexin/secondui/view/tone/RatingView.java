/*
 * onMeasure asks for a 14dp-tall strip wide enough for five square cells with 4dp gaps. onDraw
 * splits the actual width into five equal cells and rebuilds the single shared Path for each star
 * through buildStar before drawing it. setChoseNumber only stores the clamped count and triggers a
 * redraw.
 */
package com.valvatro.dexin.secondui.view.tone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shop rating: a row of five stars, the first setChoseNumber of them filled in orange and the
 * rest grey.
 */
public class RatingView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int choseNumber;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Number of filled stars, kept within 0..5. */
    public void setChoseNumber(int choseNumber) {
        this.choseNumber = Math.max(0, Math.min(STAR_COUNT, choseNumber));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int h = resolveSize((int) (14 * density), heightMeasureSpec);
        // At density 2: h = 28 and w = 28 × 5 + 8 × 4 = 172.
        int w = resolveSize(h * STAR_COUNT + (int) (4 * density) * (STAR_COUNT - 1), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing reserves no gaps; at 172px each cell is 34.4px wide, and the radius is half the
        // smaller of cell width and height, giving 14.
        float cell = getWidth() / (float) STAR_COUNT;
        float r = Math.min(cell, getHeight()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            // Stars whose index is below choseNumber are filled, so 3 fills the first three.
            paint.setColor(i < choseNumber ? Color.parseColor("#FF9500") : Color.parseColor("#DDDDDD"));
            buildStar(cell * i + cell / 2f, getHeight() / 2f, r);
            canvas.drawPath(star, paint);
        }
    }

    /** Five-pointed star centred on (cx, cy) with outer radius r. */
    private void buildStar(float cx, float cy, float r) {
        star.reset();
        // Inner vertices sit at 40% of the outer radius.
        float inner = r * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36° apart, starting straight up at −90°; even k are outer points and
            // odd k are inner points.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
