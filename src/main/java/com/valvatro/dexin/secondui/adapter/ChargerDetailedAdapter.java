/*
 * Binds each wallet recharge record to one row of the ling_qianmingxi layout, showing its
 * description text, its signed amount and its creation time.
 */
package com.valvatro.dexin.secondui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.ChargerDetailedBean;
import com.valvatro.dexin.secondui.util.DateUtil;

import java.util.List;

/**
 * Description:充值明细
 */

public class ChargerDetailedAdapter extends BaseQuickAdapter<ChargerDetailedBean.DataBean.CollBean, BaseViewHolder> {

    public ChargerDetailedAdapter(List<ChargerDetailedBean.DataBean.CollBean> list_bean) {
        super(R.layout.ling_qianmingxi, list_bean);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChargerDetailedBean.DataBean.CollBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_money = helper.getView(R.id.tv_money);
        tv_content.setText(item.getInfo());

        // Only positive amounts get an explicit plus sign, so 12.5 shows as "+12.5", while 0 and
        // -3 are shown exactly as given.
        if (Double.valueOf(item.getChange_money()) > 0) {
            tv_money.setText("+" + item.getChange_money());
        } else {
            tv_money.setText("" + item.getChange_money());
        }
        // created_at is multiplied by 1000L because the formatter takes milliseconds, so a value
        // of 1 becomes 1000 ms; the long literal keeps the product in long arithmetic.
        tv_time.setText(DateUtil.ToYMDHMS_bySymbolDivide(item.getCreated_at() * 1000L));
    }
}
