package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Post text that is cut to the first lines (ending in "…") while collapsed. A tap on a text
 * longer than that expands it in full, and the next tap collapses it again; the click listener
 * set by the list still runs on every tap. New text starts collapsed.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 6;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapse();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // setText runs from the super constructor before this class is set up; collapse() is
        // only needed for later texts.
        if (expanded) {
            collapse();
        }
    }

    private void collapse() {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    private boolean isCut() {
        return getLayout() != null && getLineCount() > 0
                && getLayout().getEllipsisCount(getLineCount() - 1) > 0;
    }

    @Override
    public boolean performClick() {
        if (expanded) {
            collapse();
        } else if (isCut()) {
            expanded = true;
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
        return super.performClick();
    }
}
