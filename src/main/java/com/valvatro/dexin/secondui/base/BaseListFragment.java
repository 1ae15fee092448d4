/*
 * Base list screen: a SwipeRefreshLayout around a RecyclerView, driven by a QuickAdapter over the
 * shared dataSource list. Subclasses supply the row layout and binding through getItemViewLayout
 * and convert, which the anonymous adapter forwards to. They also implement onRefresh, which runs
 * on every onStart, and the click callbacks that onCreate registers with the adapter before any
 * view exists. After changing dataSource, a subclass notifies the adapter and calls
 * setRefreshComplete to stop the spinner.
 */
package com.valvatro.dexin.secondui.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.GlideRecyclerView;

import java.util.ArrayList;

public abstract class BaseListFragment<T> extends ChenjieFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        QuickAdapter.OnItemClickListener,
        QuickAdapter.OnItemLongClickListener,
        QuickAdapter.OnLoadMoreListener {

    /**
     * Shared by reference with the adapter, so subclasses change this list in place; the adapter
     * keeps the list it was built with.
     */
    protected ArrayList<T> dataSource = new ArrayList<>();
    protected QuickAdapter<T> adapter = new QuickAdapter<T>(dataSource) {
        @Override
        protected int getLayoutId(int viewType) {
            // Receives what getItemViewType passes, which is the row's adapter position. The
            // returned layout id also becomes the view type and is inflated directly.
            return getItemViewLayout(viewType);
        }

        @Override
        protected void convert(QuickViewHolder holder, T item) {
            BaseListFragment.this.convert(holder, item);
        }
    };

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected GlideRecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnLoadMoreListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View v) {
        // Set before the adapter is attached, so an empty list shows one row built from
        // view_empty.
        adapter.setEmptyView(R.layout.view_empty);
        swipeRefreshLayout = find(v, R.id.swipeRefreshLayout);
        recyclerView = find(v, R.id.recyclerView);
        // Pull-to-refresh is off unless a subclass overrides isEnableRefresh; onRefresh still runs
        // from onStart.
        swipeRefreshLayout.setEnabled(isEnableRefresh());
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addItemDecoration(getItemDecoration());
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    protected abstract int getItemViewLayout(int viewType);

    protected abstract void convert(QuickAdapter.QuickViewHolder holder, T item);

    protected boolean isEnableRefresh() {
        return false;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean onLongClick(QuickAdapter adapter, View view, int position) {
        return false;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // 1dp in pixels, truncated by the cast: density 2.75 gives 2px and density 3.0 gives 3px.
        int divider = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Views being removed have no adapter position and get no offset.
                if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
                    return;
                }
                // Space goes above every row, the first included, so the list starts one divider
                // below the top.
                outRect.set(0, divider, 0, 0);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, including on return from another activity.
        onRefresh();
    }

    protected void setRefreshComplete() {
        // Null until initView has run.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
