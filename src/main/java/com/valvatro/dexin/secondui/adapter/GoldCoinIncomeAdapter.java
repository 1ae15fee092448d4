/*
 * Renders per-address gold income rows as bars whose width grows with each row's share of a total
 * given to setTotalGold. Bar colours cycle through four backgrounds by position. setTotalGold must
 * run before any row binds, because convert divides by that total.
 */
package com.valvatro.dexin.secondui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.AgentIncomesBean;
import com.valvatro.dexin.secondui.util.DensityUtil;
import com.valvatro.dexin.secondui.util.Resolution;

import java.math.BigDecimal;
import java.util.List;

public class GoldCoinIncomeAdapter extends BaseQuickAdapter<AgentIncomesBean.ResultBean.ListBean, BaseViewHolder> {
    /**
     * Null until setTotalGold runs. Both the total and each item's gold must be numeric strings
     * for BigDecimal.
     */
    private BigDecimal totalCount;

    public GoldCoinIncomeAdapter(List<AgentIncomesBean.ResultBean.ListBean> data) {
        super(R.layout.item_gold_coin_total_income, data);
    }

    public void setTotalGold(String total){
        this.totalCount = new BigDecimal(total);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentIncomesBean.ResultBean.ListBean item) {
        helper.setText(R.id.tv_address, item.getAddress());

        TextView tvGoldCoinCount = helper.getView(R.id.tv_gold_coin_count);
        tvGoldCoinCount.setText(String.format("%s秒豆", item.getGold()));
        BigDecimal current = new BigDecimal(item.getGold());
        // The share is rounded to 4 decimals, half-even, so 250 of 1000 gives 0.25. A zero total
        // makes divide throw ArithmeticException.
        float percent = current.divide(totalCount, 4, BigDecimal.ROUND_HALF_EVEN).floatValue();

        int maxWith = Resolution.getInstance().getDaviceWidth() - tvGoldCoinCount.getMinWidth() - DensityUtil.dip2px(mContext, 25);
        float width = percent * maxWith;
        ViewGroup.LayoutParams params = tvGoldCoinCount.getLayoutParams();
        // The bar width is the share of the free width plus the minimum width. With 800 px free, a
        // 0.25 share and a minimum of 100 px, the result is 300 px.
        params.width = (int) width + tvGoldCoinCount.getMinWidth();
        tvGoldCoinCount.setLayoutParams(params);

        // Position 0 maps to case 1 and position 3 to case 0, so the four backgrounds repeat every
        // four rows.
        switch ((helper.getAdapterPosition() + 1) % 4) {
            case 0:
                tvGoldCoinCount.setBackgroundResource(R.drawable.shape_ffa0a5_circle);
                break;
            case 1:
                tvGoldCoinCount.setBackgroundResource(R.drawable.shape_8ab8ff_circle);
                break;
            case 2:
                tvGoldCoinCount.setBackgroundResource(R.drawable.shape_64ebe1_circle);
                break;
            case 3:
                tvGoldCoinCount.setBackgroundResource(R.drawable.shape_ffd480_circle);
                break;
        }
    }
}
