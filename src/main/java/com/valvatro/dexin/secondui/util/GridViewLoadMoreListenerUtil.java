/*
 * Fires a load-more callback when a list or grid comes to rest at its last item twice in a row
 * without moving. onScrollStateChanged keeps the last visible position and the on-screen y of the
 * last child between idle events; onScroll does nothing.
 */
package com.valvatro.dexin.secondui.util;

import android.view.View;
import android.widget.AbsListView;

/**
 * 实现gridview上拉加载更多操作
 *
 */
public class GridViewLoadMoreListenerUtil implements AbsListView.OnScrollListener {

    /**
     * 最后一个可见的位置
     */
    private int getLastVisiblePosition = 0;
    /**
     * 最后一个可见的y值
     */
    private int lastVisiblePositionY = 0;
    private AutoLoadCallBack mCallback;

    public GridViewLoadMoreListenerUtil(AutoLoadCallBack mCallback) {
        super();
        this.mCallback = mCallback;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {

            if (view.getCount() > 0 && view.getLastVisiblePosition() == (view.getCount() - 1)) {

                // 说明滑动到底部

                // 判断是否真的到最后了
                View lastChildView = view.getChildAt(view.getChildCount() - 1);
                int[] locations = new int[2];
                lastChildView.getLocationOnScreen(locations);
                int lastY = locations[1];

                // The first rest at the bottom stores position and y and returns; the next rest
                // with both unchanged calls execute. For example stopping with item 19 at y 1500
                // stores 19 and 1500, and stopping there again triggers the load.
                if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != lastY) {
                    // 第一次拖至底部
                    getLastVisiblePosition = view.getLastVisiblePosition();
                    lastVisiblePositionY = lastY;
                    return;
                } else if (view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == lastY) {

                    // 第二次拖至底部
                    mCallback.execute();

                }
            }

            // Reached after a load, when not at the bottom, or when only one of position and y
            // changed, so the next bottom arrival counts as a first one again.
            getLastVisiblePosition = 0;
            lastVisiblePositionY = 0;

        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public interface AutoLoadCallBack {
        void execute();
    }
}
