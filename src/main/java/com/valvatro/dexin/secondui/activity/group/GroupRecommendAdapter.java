/*
 * Binds recommended groups to list rows. Each row shows the group name, a circle-cropped portrait
 * that falls back to an error drawable, and a join button styled from the item's is_join flag.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.ShopGroupRecommendResponse;

import java.util.List;

public class GroupRecommendAdapter extends BaseQuickAdapter<ShopGroupRecommendResponse.ResultBean, BaseViewHolder> {
    public GroupRecommendAdapter(List<ShopGroupRecommendResponse.ResultBean> data) {
        super(R.layout.item_group_recommend_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGroupRecommendResponse.ResultBean item) {
        helper.setText(R.id.tv_group_recommend_name, item.getName());

        Glide.with(helper.itemView.getContext()).load(item.getPortrait_uri())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.error))
                .into(((ImageView) helper.getView(R.id.iv_group_recommend)));

        TextView tv = helper.getView(R.id.btn_group_recommend_enter);
        // With is_join 0, the button is enabled, labelled "加入", and its clicks are routed to the
        // adapter's child click listener. With 1, it is disabled and shows "已加入". Any other value
        // leaves the button as the recycled row last set it.
        if (item.getIs_join() == 0) {
            tv.setEnabled(true);
            helper.addOnClickListener(R.id.btn_group_recommend_enter);
            tv.setText("加入");
        } else if (item.getIs_join() == 1) {
            tv.setEnabled(false);
            tv.setText("已加入");
        }
    }
}
