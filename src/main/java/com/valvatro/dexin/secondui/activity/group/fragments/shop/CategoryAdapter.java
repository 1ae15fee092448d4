/*
 * Lists top-level shop categories as text rows and highlights one selected row. The selection
 * index is plain state read during each bind, so setSelectPosition has to trigger a rebind before
 * the highlight moves.
 */
package com.valvatro.dexin.secondui.activity.group.fragments.shop;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.shop.ProductCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<ProductCategoryBean.DataBean, BaseViewHolder> {
    /**
     * Refers to the same list that is passed to the base adapter, so the size check in
     * setSelectPosition follows that list.
     */
    private List<ProductCategoryBean.DataBean> data = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int defaultSelection;
        public CategoryAdapter(List<ProductCategoryBean.DataBean> data) {
        super(R.layout.item_text, data);
        this.data = data;
    }
    @Override
    protected void convert(BaseViewHolder helper, final ProductCategoryBean.DataBean item) {
          TextView tv_text=helper.itemView.findViewById(R.id.tv_text);
          tv_text.setText(item.getName());
          int position=helper.getPosition();
        // The selected row draws white text on red; every other row is reset to dark gray on
        // white, which a recycled view needs so an old highlight does not linger.
        if(defaultSelection==position){
            tv_text.setTextColor(Color.parseColor("#ffffff"));
            helper.itemView.setBackgroundColor(Color.parseColor("#ff0000"));
        }else {
            tv_text.setTextColor(Color.parseColor("#333333"));
            helper.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }


    }
    public void setSelectPosition(int position) {
        // Stores the index when it is zero or less, or smaller than the list size; with 5 items, 3
        // is stored and the rows redraw, while 7 is ignored.
        if (position <= 0 || position < data.size()) {
            this.defaultSelection = position;
            notifyDataSetChanged();
        }
    }

}
