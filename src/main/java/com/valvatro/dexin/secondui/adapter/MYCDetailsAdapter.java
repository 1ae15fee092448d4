/*
 * Fills the shared ling_qianmingxi row layout with one detail entry's type, date and change
 * amount, using the same sign rule as MScoresAdapter applies to its own bean type.
 */
package com.valvatro.dexin.secondui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.MYCDetailsBean;

import java.util.List;

public class MYCDetailsAdapter extends BaseQuickAdapter<MYCDetailsBean.DataBean.CollBean, BaseViewHolder> {

    public MYCDetailsAdapter(List<MYCDetailsBean.DataBean.CollBean> data) {
        super(R.layout.ling_qianmingxi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MYCDetailsBean.DataBean.CollBean item) {
        TextView content = (TextView) helper.getView(R.id.tv_content);
        TextView time = (TextView) helper.getView(R.id.tv_time);
        TextView money = (TextView) helper.getView(R.id.tv_money);
        content.setText(item.getType());
        // Values at or above zero, "0" included, are shown with a leading "+", so "12.5" becomes
        // "+12.5"; negatives already carry their "-" and are shown unchanged. The amount must be
        // numeric text.
        if (Float.valueOf(item.getChange_money()) >= 0) {
            money.setText("+" + item.getChange_money());
        } else {
            money.setText(item.getChange_money());
        }
        time.setText(item.getDate());
    }
}
