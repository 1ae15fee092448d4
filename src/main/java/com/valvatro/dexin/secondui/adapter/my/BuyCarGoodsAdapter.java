/*
 * Lists shopping-cart shops, one item_my_shop_buy_car row per string. Each bind gives the row a
 * nested vertical RecyclerView of goods, filled by a new BuyCarGoodsChildAdapter.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;

import java.util.ArrayList;
import java.util.List;

public class BuyCarGoodsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds only the child adapter of the row bound last, because each convert call replaces it.
     */
    private BuyCarGoodsChildAdapter mAdapter;

    public BuyCarGoodsAdapter(List<String> data) {
        super(R.layout.item_my_shop_buy_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout rl_order = helper.itemView.findViewById(R.id.rl_order);
        CheckBox cb_shop = helper.itemView.findViewById(R.id.cb_shop);
        TextView tv_shop_name = helper.itemView.findViewById(R.id.tv_shop_name);
        RecyclerView rv = helper.itemView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // placeholder goods: "1", "3", "5"
        List<String> list = new ArrayList<>();
        for(int k=0;k<6;k++){
            // This increment and the header's k++ step k by two: 0 becomes 1 and is added, then 3,
            // then 5, and at 6 the loop ends.
            k++;
            list.add(k+"");
        }
        mAdapter = new BuyCarGoodsChildAdapter(list);
        mAdapter.bindToRecyclerView(rv);

    }
}
