/*
 * Draws the image inside a rounded-rectangle clip that is rebuilt from the view's current size on
 * every draw. The path and the rectangle are fields that each draw reuses, so onDraw allocates
 * nothing.
 */
package com.valvatro.dexin.server.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Avatar ImageView with rounded corners: the content is clipped to a rounded rectangle whose
 * corner radius is a tenth of the shorter side.
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // A 200 x 100 view gets a radius of 100 / 10 = 10 px; a view of size zero gets a radius of
        // 0.
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip to this view's own drawing, so it does not carry over to
        // later drawing on the canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
