/*
 * Shows each points record in an item_points row, passing the type, date and change amount
 * straight into three text views as strings, with no formatting or conversion.
 */
package com.valvatro.dexin.secondui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.PointsListBean;

import java.util.List;

public class GoldCoinAdapter extends BaseQuickAdapter<PointsListBean.DataBean.CollBean, BaseViewHolder> {

    public GoldCoinAdapter(List<PointsListBean.DataBean.CollBean> data) {
        super(R.layout.item_points, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointsListBean.DataBean.CollBean item) {
        helper.setText(R.id.tv_content, item.getType())
                .setText(R.id.tv_time, item.getDate())
                .setText(R.id.tv_amount, item.getChange_money());
    }
}
