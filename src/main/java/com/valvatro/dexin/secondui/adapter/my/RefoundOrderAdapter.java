/*
 * Lists refund orders as rows of strings, each row holding a button that opens
 * MyRefundDetailsActivity and a vertical nested list shown by an OrderGoodsAdapter. The row's own
 * string is not read; every row's nested list gets the same three entries, "0", "1" and "2".
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyRefundDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class RefoundOrderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Reassigned on every bind, so it holds only the adapter of the most recently bound row.
     */
    private OrderGoodsAdapter mGoodsAdapter;

    public RefoundOrderAdapter(@Nullable List<String> data) {
        super(R.layout.item_refound_or_seal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvSeeDetail = helper.itemView.findViewById(R.id.tv_see_refund_detail);
        tvSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are put on the intent, so the opened screen is the same whichever row
                // is tapped.
                Intent intent = new Intent(mContext, MyRefundDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
        RecyclerView rv = helper.itemView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        List<String> list = new ArrayList<>();
        for (int i=0; i<3; i++){
            list.add(i+"");
        }

        mGoodsAdapter = new OrderGoodsAdapter(list);
        mGoodsAdapter.bindToRecyclerView(rv);
    }
}
