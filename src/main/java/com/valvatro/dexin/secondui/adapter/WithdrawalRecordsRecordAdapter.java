/*
 * Binds withdrawal records. Each row shows the destination card name and short card number, the
 * withdrawal time and the paid amount, all taken as text from the record.
 */
package com.valvatro.dexin.secondui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.DataBean;

import java.util.List;

public class WithdrawalRecordsRecordAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public WithdrawalRecordsRecordAdapter(List<DataBean> data) {
        super(R.layout.item_withdrawal_records, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {


        TextView tv_bank_info = helper.getView(R.id.tv_bank_info);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_money = helper.getView(R.id.tv_money);


        // The fixed prefix is followed by the card name and the short card number in parentheses.
        // A card with short number 1234 ends in "(1234)".
        tv_bank_info.setText("余额提现-到"+item.getCard_name()+"("+item.getShort_card_num()+")");


        // Time and amount are shown exactly as the record holds them, with no formatting.
        tv_date.setText(item.getWithdraw_at());


        tv_money.setText(item.getWithdraw_pay_money());

    }
}
