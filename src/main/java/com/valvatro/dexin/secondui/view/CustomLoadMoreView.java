package com.valvatro.dexin.secondui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.valvatro.dexin.R;

/**
 * The list footer used while paging: a spinner with "正在加载..." while loading, "加载失败，点击重试"
 * after a failure and "没有更多了" at the end (layout views_load_more).
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.views_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.views_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.views_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.views_load_more_end;
    }
}
