/*
 * Shows each GoodsInfoSingle in the given list as a read-only row in the item_single_confirm_order
 * layout, filling in image, name, price, specifications and quantity.
 */
package com.valvatro.dexin.secondui.activity.my.singleshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.GoodsInfoSingle;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class SingleConfirmOrderAdapter extends BaseQuickAdapter<GoodsInfoSingle, BaseViewHolder> {

    public SingleConfirmOrderAdapter(List<GoodsInfoSingle> list) {
        super(R.layout.item_single_confirm_order, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfoSingle item) {
        // The image goes through a CenterCropRoundCornerTransform and falls back to default_error
        // when loading fails.
        ImageLoaderManager.getInstance().displayImage(item.getImageUrl(), (ImageView) helper.getView(R.id.iv_head), RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(3)).error(R.drawable.default_error));
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_specifications = helper.getView(R.id.tv_specifications);
        TextView tv_number = helper.getView(R.id.tv_number);
        tv_content.setText(item.getName());
        tv_price.setText(MyUtils.getRMBSignal() + item.getPrice());
        tv_specifications.setText(item.getSpecifications());
        // The quantity shows as X followed by the count; for example, a count of 2 shows X2.
        tv_number.setText("X" + item.getCount());
    }
}
