package com.valvatro.dexin.server.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.valvatro.dexin.secondui.view.ClearEditText;

/**
 * The clear-icon EditText (ClearEditText) that setShakeAnimation also shakes sideways to flag a
 * rejected entry.
 */
public class ClearWriteEditText extends ClearEditText {

    public ClearWriteEditText(Context context) {
        super(context);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shakes the field sideways five times in one second.
     */
    public void setShakeAnimation() {
        startAnimation(shakeAnimation(5));
    }

    private static Animation shakeAnimation(int counts) {
        // Only horizontal movement, up to 10 px either side of the field's place.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator runs `counts` full sine waves over the duration: 5 swings in 1000 ms,
        // 200 ms each.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
