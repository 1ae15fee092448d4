/*
 * Binds each points entry to an item_points row, writing its type, date and change amount as plain
 * text. Unlike the wallet detail adapters, it adds no "+" prefix and does no numeric parsing.
 */
package com.valvatro.dexin.secondui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.PointsListBean;

import java.util.List;

public class PointsAdapter extends BaseQuickAdapter<PointsListBean.DataBean.CollBean, BaseViewHolder> {

    public PointsAdapter(List<PointsListBean.DataBean.CollBean> data) {
        super(R.layout.item_points, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsListBean.DataBean.CollBean item) {
        helper.setText(R.id.tv_content, item.getType())
            .setText(R.id.tv_time, item.getDate())
            .setText(R.id.tv_amount, item.getChange_money());
    }
}
