/*
 * Draws a four-step progress header with one label and one caption per step, and colors each step
 * as done, current or pending from the position the host sets. Taps on the first three labels jump
 * back through OnStepCompleteListener, but only to steps before the current one; the fourth label
 * has no click listener. currentPosition is the state shared by setCurrentPosition and onClick.
 */
package com.valvatro.dexin.secondui.shop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;

public class OpenShopStepView extends FrameLayout implements View.OnClickListener {

    private OnStepCompleteListener listener;

    private AppCompatTextView one;
    private AppCompatTextView oneText;
    private AppCompatTextView two;
    private AppCompatTextView twoText;
    private AppCompatTextView three;
    private AppCompatTextView threeText;
    private AppCompatTextView four;
    private AppCompatTextView fourText;
    /**
     * Last position passed to setCurrentPosition; onClick uses it to allow only backward jumps.
     */
    private int currentPosition = 0;

    public OpenShopStepView(Context context) {
        this(context, null);
    }

    public OpenShopStepView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void setOnStepCompleteListener(OnStepCompleteListener listener) {
        this.listener = listener;
    }

    public OpenShopStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates the step layout into this view and binds the eight text views; only the first three
     * labels get click handling.
     */
    private void init() {
        inflate(getContext(), R.layout.view_open_shop_step, this);
        one = findViewById(R.id.tv_step_one_label);
        oneText = findViewById(R.id.tv_step_one_text);
        two = findViewById(R.id.tv_step_two_label);
        twoText = findViewById(R.id.tv_step_two_text);
        three = findViewById(R.id.tv_step_three_label);
        threeText = findViewById(R.id.tv_step_three_text);
        four = findViewById(R.id.tv_step_four_label);
        fourText = findViewById(R.id.tv_step_four_text);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);

    }


    /**
     * Steps before the position get the last style, the step at the position gets now, and later
     * steps get next. A position outside 0 to 3 is still stored but leaves the colors unchanged.
     * Example: position 2 marks steps one and two as last, three as now and four as next.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        switch (position) {
            case 0:
                now(one, oneText);
                next(two, twoText);
                next(three, threeText);
                next(four, fourText);
                break;
            case 1:
                last(one, oneText);
                now(two, twoText);
                next(three, threeText);
                next(four, fourText);
                break;
            case 2:
                last(one, oneText);
                last(two, twoText);
                now(three, threeText);
                next(four, fourText);
                break;
            case 3:
                last(one, oneText);
                last(two, twoText);
                last(three, threeText);
                now(four, fourText);
                break;
        }
    }

    private void now(TextView label, TextView text) {
        label.setTextColor(Color.WHITE);
        label.setBackgroundResource(R.drawable.step_now_shape);
        text.setTextColor(Color.parseColor("#ff4e80"));


    }

    private void last(TextView label, TextView text) {
        label.setTextColor(Color.WHITE);
        label.setBackgroundResource(R.drawable.step_last_shape);
        text.setTextColor(Color.parseColor("#707A85"));
    }

    private void next(TextView label, TextView text) {
        label.setTextColor(Color.parseColor("#BFBFBF"));
        label.setBackgroundResource(R.drawable.step_next_shape);
        text.setTextColor(Color.parseColor("#707A85"));
    }


    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (listener == null) return;
        // Example: at position 2, tapping label one or two calls onComplete with position 0 or 1.
        // Tapping label three does nothing, because 2 is not greater than 2.
        switch (v.getId()) {
            case R.id.tv_step_one_label:
                if (currentPosition > 0) {
                    listener.onComplete(null, 0);
                }
                break;
            case R.id.tv_step_two_label:
                if (currentPosition > 1) {
                    listener.onComplete(null, 1);
                }
                break;
            case R.id.tv_step_three_label:
                if (currentPosition > 2) {
                    listener.onComplete(null, 2);
                }
                break;

        }
    }
}
