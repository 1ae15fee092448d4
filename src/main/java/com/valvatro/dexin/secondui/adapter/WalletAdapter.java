/*
 * Binds wallet menu entries, each with a title, a content line and a logo. The logo comes from
 * getImgUrl, whose value is set as an image resource id through setImageResource.
 */
package com.valvatro.dexin.secondui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.WalletBean;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<WalletBean, BaseViewHolder> {


    public WalletAdapter(List<WalletBean> data) {
        super(R.layout.item_wallet_root, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
          .setText(R.id.tv_content, item.getContent());

        helper.setImageResource(R.id.iv_logo, item.getImgUrl());
    }
}
