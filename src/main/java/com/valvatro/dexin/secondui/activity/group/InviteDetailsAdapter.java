/*
 * Binds each invited member from the invitation details to one grid cell, loading the portrait
 * into a rounded image view with Glide and showing the nickname. InviteDetailsActivity builds it
 * over its member list and refills it with setNewData when the details arrive.
 */
package com.valvatro.dexin.secondui.activity.group;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.InviteDesResp;
import com.valvatro.dexin.server.widget.SelectableRoundedImageView;

import java.util.List;

/**
 * 邀请详情
 */
class InviteDetailsAdapter extends BaseQuickAdapter<InviteDesResp.ResultBean.InviteMemderBean, BaseViewHolder> {
    public InviteDetailsAdapter(List<InviteDesResp.ResultBean.InviteMemderBean> data) {
        super(R.layout.item_invite_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteDesResp.ResultBean.InviteMemderBean item) {
        SelectableRoundedImageView selectableRoundedImageView = helper.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.getPortrait_uri()).into(selectableRoundedImageView);
        helper.setText(R.id.tv_user_name, item.getNickname());
    }
}
