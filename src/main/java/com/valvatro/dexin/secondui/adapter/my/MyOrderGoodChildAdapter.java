/*
 * Shows one row of the order detail child goods layout per string in the list; convert writes
 * nothing, so each row stays as inflated.
 */
package com.valvatro.dexin.secondui.adapter.my;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;

import java.util.List;

public class MyOrderGoodChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyOrderGoodChildAdapter(List<String> data) {
        super(R.layout.item_order_detail_good_child,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
