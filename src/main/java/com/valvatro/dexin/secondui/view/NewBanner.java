package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youth.banner.Banner;

/**
 * Banner that can sit inside a pull-to-refresh layout: while a finger is on the banner the bound
 * refresh layout is switched off, so swiping the pictures never starts a refresh; on release it
 * gets back the enabled state it had.
 */
public class NewBanner extends Banner {
    private ViewPagerSwipeRefreshLayout refreshLayout;
    private boolean refreshWasEnabled;

    public NewBanner(Context context) {
        super(context);
    }

    public NewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindRefreshLayout(ViewPagerSwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshLayout != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    refreshWasEnabled = refreshLayout.isEnabled();
                    refreshLayout.setEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    refreshLayout.setEnabled(refreshWasEnabled);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
