/*
 * Turns an EditText into a six-cell code entry. The constructor hides the normal background and
 * cursor, allows digits only, caps the length at six and listens to its own text. Each change
 * redraws the cells and informs the listener. onDraw paints an underline per cell and the typed
 * digits itself, and the listener gets OnInputOk whenever the text reaches six characters.
 */
package com.valvatro.dexin.anxinui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit verification code field: each digit is drawn centred in its own underlined cell, the
 * next empty cell's line drawn in blue. The listener hears every change and, once six digits
 * are in, gets the full code.
 */
public class VerificationCodeEditText extends AppCompatEditText implements TextWatcher {
    private static final int CODE_LENGTH = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputListener onInputListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removing the background drops the default underline, so only the drawn cell lines show.
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts typed or pasted text beyond six characters, so the code never has
        // more cells than drawn.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        linePaint.setStrokeWidth(3);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(this);
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /** The digits typed so far. */
    public String getCode() {
        // Returns an empty string rather than null, so onDraw can use its length safely.
        return getText() == null ? "" : getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Redraw on every change, since the cells are painted by onDraw, not by the EditText
        // itself.
        invalidate();
        if (onInputListener != null) {
            onInputListener.OnEdittextChange(s, start, before, count);
            // Fires each time a change leaves six characters, e.g. deleting one digit and typing
            // again reports the code again.
            if (s.length() == CODE_LENGTH) {
                onInputListener.OnInputOk(s.toString());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Each cell is a sixth of the width with a gap of an eighth of a cell at each end, e.g.
        // width 600 gives cells of 100 and lines from 12.5 to 87.5 within each.
        float cell = width / CODE_LENGTH;
        float gap = cell / 8;
        String code = getCode();
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the average of ascent and descent puts the text's
        // middle at half the height.
        float baseline = height / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            // The cell at index code.length() is the next one to fill; with all six digits typed
            // no index matches, so no line is blue.
            linePaint.setColor(i == code.length() ? Color.parseColor("#00A6FF") : Color.parseColor("#CCCCCC"));
            // The line sits 2 px above the bottom so the 3 px stroke stays within the view.
            canvas.drawLine(cell * i + gap, height - 2, cell * (i + 1) - gap, height - 2, linePaint);
            if (i < code.length()) {
                canvas.drawText(String.valueOf(code.charAt(i)), cell * i + cell / 2, baseline, textPaint);
            }
        }
    }

    public interface OnInputListener {
        /** Called with the code once all six digits are typed. */
        void OnInputOk(String content);

        /** Called on every change of the text. */
        void OnEdittextChange(CharSequence s, int start, int before, int count);
    }
}
