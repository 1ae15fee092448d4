/*
 * Turns an EditText into a fixed-length numeric password field that draws itself. The constructor
 * removes the normal background and cursor and caps input at PASSWORD_LENGTH digits. onTextChanged
 * redraws on every edit and notifies the listener, and onDraw paints one underline per cell plus
 * one dot per character typed so far. onDraw does not call super.onDraw, so the digits themselves
 * are only counted, never rendered.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit pay password field drawn as six underlined cells with a dot per typed digit. When
 * the sixth digit is typed the listener's inputFinished gets the whole password.
 */
public class PayPsdInputView extends AppCompatEditText {
    private static final int PASSWORD_LENGTH = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onPasswordListener listener;

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The LengthFilter keeps the text at six characters at most, so onDraw never places a dot
        // beyond the last cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.BLACK);
    }

    public void setComparePassword(onPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // lengthAfter > lengthBefore limits the callback to insertions that bring the text to six
        // characters; a same-length replacement (before 6, after 6) does not fire it.
        if (listener != null && text.length() == PASSWORD_LENGTH && lengthAfter > lengthBefore) {
            listener.inputFinished(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float cell = width / PASSWORD_LENGTH;
        // gap trims each underline by an eighth of a cell at both ends; a 600 px wide view gives
        // cells of 100, with the first underline running from 12.5 to 87.5.
        float gap = cell / 8;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // The line is drawn 2 px above the bottom so the 3 px stroke stays inside the view.
            canvas.drawLine(cell * i + gap, height - 2, cell * (i + 1) - gap, height - 2, linePaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // The radius is an eighth of the smaller of cell width and height, so dots stay inside
        // their cell in wide or flat views; each dot is centred in its cell at mid-height.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, radius, dotPaint);
        }
    }

    public interface onPasswordListener {
        /** The two entries of a set-and-confirm sequence differ. */
        void onDifference(String oldPsw, String newPsw);

        /** The two entries of a set-and-confirm sequence match. */
        void onEqual(String psw);

        /** All six digits have been typed. */
        void inputFinished(String inputPsd);
    }
}
