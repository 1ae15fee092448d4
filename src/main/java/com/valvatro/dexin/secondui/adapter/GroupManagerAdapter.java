/*
 * Lists member join requests with avatar, nickname and message. Exactly one of tv_status and
 * btn_status is shown, depending on whether status equals 1, and taps on btn_status go to the
 * adapter's item child click listener.
 */
package com.valvatro.dexin.secondui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.MemberAuditResp;

import java.util.List;

public class GroupManagerAdapter extends BaseQuickAdapter<MemberAuditResp.ResultBean, BaseViewHolder> {

    public GroupManagerAdapter(List<MemberAuditResp.ResultBean> data) {
        super(R.layout.item_group_manager, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberAuditResp.ResultBean item) {
        ImageView ivUserHead = helper.getView(R.id.iv_user_head);
        Glide.with(mContext).load(item.getPortrait_uri()).into(ivUserHead);
        helper.setText(R.id.tv_nick_name, item.getNickname())
                .setText(R.id.tv_msg, item.getMessage())
                .setGone(R.id.tv_status, item.getStatus() != 1)
                .setGone(R.id.btn_status, item.getStatus() == 1)
                .addOnClickListener(R.id.btn_status);
    }
}
