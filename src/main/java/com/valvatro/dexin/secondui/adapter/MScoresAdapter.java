/*
 * Binds each score-change entry into a ling_qianmingxi row showing its type, its date and a signed
 * amount. The amount string is parsed as a float only to choose its sign prefix; the text shown is
 * the original string.
 */
package com.valvatro.dexin.secondui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.MScoresBean;

import java.util.List;

public class MScoresAdapter extends BaseQuickAdapter<MScoresBean.DataBean, BaseViewHolder> {

    public MScoresAdapter(List<MScoresBean.DataBean> data) {
        super(R.layout.ling_qianmingxi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MScoresBean.DataBean item) {
        TextView content = (TextView) helper.getView(R.id.tv_content);
        TextView time = (TextView) helper.getView(R.id.tv_time);
        TextView money = (TextView) helper.getView(R.id.tv_money);
        content.setText(item.getType());
        // Zero and positive values get a "+" prefix, so "5.00" shows as "+5.00" and "-3" stays
        // "-3"; the amount must be text that Float.valueOf can parse.
        if (Float.valueOf(item.getChange_money()) >= 0){
            money.setText("+" + item.getChange_money());
        }  else {
            money.setText(item.getChange_money());
        }
        time.setText(item.getDate());
    }
}
