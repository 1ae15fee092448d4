/*
 * Fills each nested row's photo view with the same fixed remote image, using Glide and a
 * center-crop transform with rounded corners of radius 10. The number of rows equals the size of
 * the list passed in.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class GroupTopListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public GroupTopListAdapter(List<Object> data) {
        super(R.layout.item_group_top_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // The item is not used here, so every row loads the identical image whatever object it
        // holds.
        Glide.with(mContext)
                .load("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1550817664159&di=5fcbb326985283a6abfe9574c82184a1&imgtype=0&src=http%3A%2F%2Fpic17.nipic.com%2F20111021%2F8633866_210108284151_2.jpg")
                .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
                .into(((ImageView) helper.getView(R.id.iv_user_photo)));
    }
}
