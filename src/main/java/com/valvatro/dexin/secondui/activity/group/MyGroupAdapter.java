/*
 * Binds group entries into item_my_group_layout cells, showing each group's name and portrait,
 * while any entry flagged as last becomes a fixed "发现更多" tile with the add_more image.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.MyShopGroupResultWrapper;

import java.util.List;

public class MyGroupAdapter extends BaseQuickAdapter<MyShopGroupResultWrapper, BaseViewHolder> {
    public MyGroupAdapter(List<MyShopGroupResultWrapper> data) {
        super(R.layout.item_my_group_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyShopGroupResultWrapper item) {
        // The result bean of a last-flagged entry is never read, so only the flag matters for that
        // tile.
        if (item.isLast()) {
            Glide.with(mContext).load(R.drawable.add_more).into((ImageView) helper.getView(R.id.iv_my_group_photo));
            helper.setText(R.id.tv_my_group_name, "发现更多");
        } else {
            helper.setText(R.id.tv_my_group_name, item.getResultBean().getName());
            // If the portrait fails to load, the error drawable is shown instead.
            Glide.with(mContext).load(item.getResultBean().getPortraitUri()).apply(new RequestOptions().error(R.drawable.error)).into((ImageView) helper.getView(R.id.iv_my_group_photo));
        }
    }
}
