/*
 * Binds each string to an item_order_detail_good row whose nested list holds four generated
 * entries, "0" to "3", drawn by MyOrderGoodChildAdapter. The string item itself is never read, so
 * every row shows the same four children.
 */
package com.valvatro.dexin.secondui.adapter.my.order;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.MyOrderGoodChildAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailGoodAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    /**
     * Replaced on every bind and holds only the child adapter of the row bound most recently.
     */
    private MyOrderGoodChildAdapter mAdapter;

    public MyOrderDetailGoodAdapter(List<String> datas) {
        super(R.layout.item_order_detail_good, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, String item) {

        RecyclerView recyclerViewGood = (RecyclerView) viewHolder.itemView.findViewById(R.id.rv);
        recyclerViewGood.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        List<String> goods = new ArrayList<>();
        // Builds the list "0", "1", "2", "3" fresh on each bind, whatever the item is.
        for (int i = 0; i < 4; i++) {
            goods.add("" + i);
        }

        mAdapter = new MyOrderGoodChildAdapter(goods);
        mAdapter.bindToRecyclerView(recyclerViewGood);

    }

}
