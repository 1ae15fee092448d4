/*
 * Builds the code entry entirely in code. init lays out a horizontal row of equal-weight bordered
 * TextViews, then stacks a full-size EditText over that row in the same FrameLayout so it gets the
 * taps and the keyboard. The EditText has transparent text, no cursor and no background, and a
 * TextWatcher copies each character into the box at the same index after every change.
 * getPhoneCode reads the EditText, not the boxes.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SMS code entry: six boxes in a row, each showing one typed digit. Typing goes into an
 * invisible EditText laid over the boxes; getPhoneCode returns what was typed.
 */
public class PhoneCode extends FrameLayout {
    private static final int CODE_LENGTH = 6;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private EditText input;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // density turns design units into pixels: the border is 1 unit wide, corners are 4, boxes
        // are 44 tall with side margins of 4, so on a density-3 screen a box is 132 px tall.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.parseColor("#CCCCCC"));
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            // Width 0 with weight 1 splits the row's width equally among the six boxes, after
            // margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            int margin = (int) (4 * density);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Capping at CODE_LENGTH keeps every typed character within the boxes array's range.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Every box is rewritten on each change, so a deletion blanks the boxes past
                    // the new end; the text "12" fills boxes 0 and 1 and clears boxes 2 to 5.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }
        });
        // Added after the row, so it is drawn above the boxes and receives the touches that open
        // the keyboard.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getPhoneCode() {
        return input.getText().toString();
    }
}
