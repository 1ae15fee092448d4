/*
 * Binds a choice list of bank cards. Each row shows the bank name, the last four digits of the
 * card number with the card type, and a check mark shown only when the item's isCheck flag is set.
 */
package com.valvatro.dexin.secondui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.BankCardListBean;

import java.util.List;

public class BankCardChooseAdapter extends BaseQuickAdapter<BankCardListBean.DataBean, BaseViewHolder> {

    public BankCardChooseAdapter(List<BankCardListBean.DataBean> datas){
        super(R.layout.item_bank_card_choose, datas);
    }
    @Override
    protected void convert(BaseViewHolder helper, BankCardListBean.DataBean item) {
        TextView tv_bank_name = helper.getView(R.id.tv_bank_name);
        TextView tv_bank_num = helper.getView(R.id.tv_bank_num);
        ImageView iv_check = helper.getView(R.id.iv_check);

        tv_bank_name.setText(item.getBank_name());
        // The card number needs at least four characters for substring; a number ending 1234 shows
        // as the tail 1234 followed by the card type.
        tv_bank_num.setText("尾号 "+item.getCard_num().substring(item.getCard_num().length() -4)+"  "+item.getCard_type());

        if (item.isCheck()) {
            iv_check.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so unchecked rows keep no space for the mark.
            iv_check.setVisibility(View.GONE);
        }
    }
}
