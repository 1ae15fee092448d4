/*
 * Each row inflates the order goods layout and hands its iv_goods image view to the goods image
 * loader with an empty address, so the row's own string is never read.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OrderGoodsAdapter(List<String> data) {
        super(R.layout.item_order_goods,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_goods = helper.getView(R.id.iv_goods);
        ImageLoaderManager.getInstance().displayGoods("",iv_goods);
    }
}
