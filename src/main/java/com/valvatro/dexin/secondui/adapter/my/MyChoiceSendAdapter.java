/*
 * Shows one item_order_choice_send row per string in the data; convert sets nothing, so each row
 * appears exactly as the layout inflates it.
 */
package com.valvatro.dexin.secondui.adapter.my;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;

import java.util.List;

public class MyChoiceSendAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyChoiceSendAdapter(List<String> data) {
        super(R.layout.item_order_choice_send, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {


    }
}
