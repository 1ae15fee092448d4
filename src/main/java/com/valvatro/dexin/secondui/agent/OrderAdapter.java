/*
 * Fills each item_agent_order row from one Data entry, with the key in tv_key and the value in
 * tv_value; the adapter keeps no state beyond the list given to its constructor.
 */
package com.valvatro.dexin.secondui.agent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;

import java.util.List;

/**
 * Label and value rows of the agent order screens.
 */
public class OrderAdapter extends BaseQuickAdapter<Data, BaseViewHolder> {

    public OrderAdapter(List<Data> data) {
        super(R.layout.item_agent_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Data item) {
        helper.setText(R.id.tv_key, item.getKey())
                .setText(R.id.tv_value, item.getValue());
    }
}
