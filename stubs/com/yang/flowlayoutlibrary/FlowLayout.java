// Stand-in for the flow-layout library (com.yang.flowlayoutlibrary): shows a list of words as
// tag views that flow left to right and wrap into new rows; a click reports the word. Text
// size is in sp, spacings and paddings in dp; setBackgroundResource sets the tags' background.
package com.yang.flowlayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FlowLayout extends ViewGroup {

    private float textSize = 14;
    private int textColor = 0xff333333;
    private int tagBackgroundRes;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int textPaddingH;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Background of each tag (not of the layout). */
    @Override
    public void setBackgroundResource(int resid) {
        this.tagBackgroundRes = resid;
    }

    public void setHorizontalSpacing(int dp) {
        this.horizontalSpacing = dp2px(dp);
    }

    public void setVerticalSpacing(int dp) {
        this.verticalSpacing = dp2px(dp);
    }

    /** Left and right padding inside each tag. */
    public void setTextPaddingH(int dp) {
        this.textPaddingH = dp2px(dp);
    }

    /** Replaces the tags with one per word. */
    public void setViews(List<String> words, final OnItemClickListener listener) {
        removeAllViews();
        if (words == null) {
            return;
        }
        int paddingV = dp2px(4);
        for (final String word : words) {
            TextView tag = new TextView(getContext());
            tag.setText(word);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tag.setTextColor(textColor);
            if (tagBackgroundRes != 0) {
                tag.setBackgroundResource(tagBackgroundRes);
            }
            tag.setPadding(textPaddingH, paddingV, textPaddingH, paddingV);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(word);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > contentWidth) {
                height += rowHeight + verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            x += horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > contentRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnItemClickListener {
        void onItemClick(String text);
    }
}
