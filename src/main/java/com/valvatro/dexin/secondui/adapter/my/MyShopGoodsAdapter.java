/*
 * Shows one row of the shop chat goods layout per string in the list; convert writes nothing, so
 * each row stays as inflated.
 */
package com.valvatro.dexin.secondui.adapter.my;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;

import java.util.List;

public class MyShopGoodsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public MyShopGoodsAdapter(List<String> data) {
        super(R.layout.item_shop_chat_goods,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
