package com.valvatro.dexin.secondui.view.tone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText without the platform underline background that draws a thin grey line along its
 * bottom edge instead, darker while focused.
 */
public class LineEditText extends AppCompatEditText {
    private final Paint linePaint = new Paint();

    public LineEditText(Context context) {
        this(context, null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Removing the background removes the platform underline; onDraw draws the replacement.
        setBackground(null);
        // Plain pixels, not scaled by density.
        linePaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is picked at every draw from the current focus state.
        linePaint.setColor(isFocused() ? Color.parseColor("#999999") : Color.parseColor("#E5E5E5"));
        // The canvas follows the scroll offset, so the line is placed in scrolled coordinates.
        float y = getScrollY() + getHeight() - 1;
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }
}
