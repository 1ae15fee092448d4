/*
 * Switch drawn entirely in onDraw from CompoundButton's checked and enabled state. The constructor
 * removes the background and the button drawable, so only the custom drawing is visible. Toggling
 * on tap comes from CompoundButton. setChecked forces a redraw so the knob follows the state.
 */
package com.valvatro.dexin.ui.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * iOS-style switch: a rounded track, green when checked and grey when not, with a white knob at
 * the matching end. A tap toggles it and calls the OnCheckedChangeListener, as any
 * CompoundButton does. A disabled switch is drawn faded.
 */
public class SwitchButton extends CompoundButton {
    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#E5E5E5");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes taps reach CompoundButton's click handling, which toggles the checked state.
        setClickable(true);
        setBackground(null);
        setButtonDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so the track colour and knob position follow the new state.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 30 dp, which is 100 x 60 px at density 2; resolveSize yields to an exact
        // spec and caps the size at an at-most spec.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        paint.setAlpha(255);
        rect.set(0, 0, w, h);
        // setColor replaces the alpha with the colour's own, so the fading alpha is applied after
        // it.
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        if (!isEnabled()) {
            paint.setAlpha(120);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        if (!isEnabled()) {
            paint.setAlpha(200);
        }
        // The knob centre sits one radius in from the chosen end: with w = 100 and h = 60, checked
        // gives cx = 70, and the knob radius of 28 leaves a 2 px rim of track.
        float cx = isChecked() ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
