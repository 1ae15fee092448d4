/*
 * onInterceptTouchEvent tracks each gesture from its ACTION_DOWN. The start point is recorded,
 * later moves are compared with it, and the horizontalDrag flag decides whether
 * SwipeRefreshLayout's own interception logic sees the event. The flag is reset on down, up and
 * cancel.
 */
package com.valvatro.dexin.secondui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves sideways drags to its children (pagers, banners): once a drag
 * moves further horizontally than vertically it is no longer intercepted until the next touch.
 */
public class ViewPagerSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public ViewPagerSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ViewPagerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is the system's scaled distance a finger may move before the movement counts
        // as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag is classed as sideways, every later move returns false without
                // reaching super, so a refresh cannot start partway through the gesture.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // A drag is sideways only if it moves more than the slop horizontally and more
                // horizontally than vertically. With slop 16, 20 right and 10 down is sideways; 10
                // right and 2 down is not yet.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
            default:
                break;
        }
        // Down, up, cancel and undecided moves still reach super, so its own pull-to-refresh
        // detection keeps working.
        return super.onInterceptTouchEvent(ev);
    }
}
