/*
 * Holds a list of IM conversations for rows inflated from item_rank_head; convert sets nothing on
 * a row, so each row shows the layout as inflated.
 */
package com.valvatro.dexin.secondui.activity.group.fragments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class InformSysAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {


    public InformSysAdapter(List<Conversation> recents) {
        super(R.layout.item_rank_head,recents);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Conversation item) {
    }

}
