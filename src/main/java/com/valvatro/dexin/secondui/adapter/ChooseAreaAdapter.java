/*
 * Binds each country entry of the area-code result to one row of the item_choose_area layout, as
 * the country name and its dialing prefix.
 */
package com.valvatro.dexin.secondui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;

import java.util.List;

/**
 * Description:国家代码
 */

public class ChooseAreaAdapter extends BaseQuickAdapter<AreaCodeBean.ResultBean, BaseViewHolder> {

    public ChooseAreaAdapter(List<AreaCodeBean.ResultBean> result) {
        super(R.layout.item_choose_area, result);
    }


    @Override
    protected void convert(BaseViewHolder helper, AreaCodeBean.ResultBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_num = helper.getView(R.id.tv_num);
        tv_name.setText(item.getCountry());
        // The prefix is shown with a leading plus, so "86" displays as "+86".
        tv_num.setText(String.format("+%s", item.getMobile_prefix()));
    }
}
