/*
 * Binds one profit record per row and groups rows by their date string under a header block
 * (cl_top). Each row shows time, type and gold. The header carries the month total and the date,
 * and it shows only on the first row of each run of equal dates. The item's top flag is set to
 * match what is shown, so other code can read which rows head a group.
 */
package com.valvatro.dexin.secondui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.SingleAgentProfitBean;
import com.valvatro.dexin.secondui.util.DateUtil;

import java.util.List;

public class SingleAgentProfitAdapter extends BaseQuickAdapter<SingleAgentProfitBean.ResultBean, BaseViewHolder> {


    public SingleAgentProfitAdapter(List<SingleAgentProfitBean.ResultBean> data) {
        super(R.layout.item_wallet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleAgentProfitBean.ResultBean item) {
        // create_time is treated as seconds, and multiplying by 1000L yields a long millisecond
        // value; for example, 1,700,000,000 becomes 1,700,000,000,000.
        helper.setText(R.id.tv_time, DateUtil.ToYMDHm_bySymbolDivide(item.getCreate_time() * 1000L))
          .setText(R.id.tv_content, item.getType())
          .setText(R.id.tv_money, item.getGold());

        // Position 0 always shows the header. Later rows compare their date with the item just
        // before them in mData. For dates A, A, B, headers appear on rows 0 and 2 only.
        if (helper.getLayoutPosition() >= 1) {
            if (item.getDate().equals(mData.get(helper.getLayoutPosition() - 1).getDate())) {
                helper.setGone(R.id.cl_top, false);
                item.setTop(false);
            } else {
                helper.setVisible(R.id.cl_top, true);
                item.setTop(true);
                // The month total is shown with a leading plus sign, so a total of 12.5 reads
                // "+12.5".
                helper.setText(R.id.tv_all_income, String.format("+%s", item.getMonth_total()))
                  .setText(R.id.tv_time_select, item.getDate());
            }
        } else {
            helper.setVisible(R.id.cl_top, true);
            item.setTop(true);
            helper.setText(R.id.tv_all_income, String.format("+%s", item.getMonth_total()))
              .setText(R.id.tv_time_select, item.getDate());
        }
        helper.addOnClickListener(R.id.tv_time_select);

    }
}
