/*
 * Builds rows that each host a nested vertical RecyclerView. Every row gets a fresh
 * GroupTopListAdapter over three entries, the integers 0, 1 and 2.
 */
package com.valvatro.dexin.secondui.activity.group;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GroupTopAdapter(List<String> data) {
        super(R.layout.item_group_top_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        List<Object> objects = new ArrayList<>();
        for (int i=0;i<3;i++){
            objects.add(i);
        }
        GroupTopListAdapter adapter = new GroupTopListAdapter(objects);
        RecyclerView recyclerView = helper.getView(R.id.rl_group_top_list);
        // A new layout manager and a new adapter are set on each bind, so a recycled row drops
        // whatever nested list it showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.bindToRecyclerView(recyclerView);
    }
}
