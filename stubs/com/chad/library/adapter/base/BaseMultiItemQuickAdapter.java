// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): an adapter whose
// items name their own view type (MultiItemEntity.getItemType), each type mapped to a layout
// with addItemType.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        int layoutId = layouts == null ? 0 : layouts.get(viewType, 0);
        if (layoutId == 0) {
            // An unmapped type throws at once in this stub; the library looks up a placeholder
            // layout id and fails only when it tries to inflate it.
            throw new IllegalStateException("no layout added with addItemType for item type " + viewType);
        }
        return layoutId;
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
