package com.valvatro.dexin.secondui.view.tone;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Verification-code button. start() disables it and counts down the set length, showing the
 * remaining seconds followed by the "after" text; at the end it shows the "before" text and is
 * enabled again. The count stops when the button leaves the window.
 */
public class TimeButton extends AppCompatButton {
    private String textBefore = "获取验证码";
    private String textAfter = "秒后重试";
    private long length = 60 * 1000;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Text shown before counting and after it ends; it is shown straight away. */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        setText(textBefore);
        return this;
    }

    /** Text shown after the remaining seconds while counting. */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /** Length of the count in milliseconds. */
    public TimeButton setLenght(long length) {
        // Read in milliseconds; the display divides by 1000, so values under 1000 show 0.
        this.length = length;
        return this;
    }

    public void start() {
        // A second start restarts the count instead of leaving two timers that both write the
        // text.
        cancelTimer();
        setEnabled(false);
        // Shows the full count at once; for example, 60000 ms shows 60 followed by textAfter.
        setText(length / 1000 + textAfter);
        timer = new CountDownTimer(length, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 59400 ms left shows 59.
                setText(millisUntilFinished / 1000 + textAfter);
            }

            @Override
            public void onFinish() {
                setText(textBefore);
                setEnabled(true);
            }
        };
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After a cancel neither onTick nor onFinish runs, so a button that was counting stays
        // disabled.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
