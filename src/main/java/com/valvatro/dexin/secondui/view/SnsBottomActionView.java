/*
 * Bottom bar for a post that inflates its own layout and exposes its comment and praise text views
 * through setters for the counts, the praise icon and the click listeners. Callers pass counts as
 * ready-made strings, and each setter does nothing if the layout lacked the matching view.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvatro.dexin.R;

public class SnsBottomActionView extends FrameLayout {
    private AppCompatTextView tvComments;
    private AppCompatTextView tvPraise;

    public SnsBottomActionView(Context context) {
        this(context, null);
    }

    public SnsBottomActionView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SnsBottomActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the lookups; the layout is attached directly into this
        // FrameLayout, so its views become children of this view.
        inflate(context, R.layout.sns_bottom_action_view, this);
        tvComments = (AppCompatTextView) findViewById(R.id.tv_comments);
        tvPraise = (AppCompatTextView) findViewById(R.id.tv_praise);
    }

    public void setCommentCount(String count) {
        if (tvComments != null) {
            tvComments.setText(count);
        }
    }

    public void setPraiseCount(String count) {
        if (tvPraise != null) {
            tvPraise.setText(count);
        }
    }

    public void setPraise(boolean praise) {
        // True picks the liked icon and false the plain praise icon; it goes on the start side of
        // the praise text at its intrinsic size and replaces any start drawable set before.
        Drawable drawable = getResources().getDrawable(praise ? R.drawable.icon_islike : R.drawable.ic_praise);
        if (drawable != null && tvPraise != null) {
            tvPraise.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public void setOnCommentClick(View.OnClickListener listener) {
        if (tvComments != null) {
            tvComments.setOnClickListener(listener);
        }
    }

    public void setOnPraiseClick(View.OnClickListener listener) {
        if (tvPraise != null) {
            tvPraise.setOnClickListener(listener);
        }
    }

}
