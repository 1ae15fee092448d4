/*
 * Binds shop groups to rows of item_find_group_layout, showing the name, a rounded avatar with an
 * error image, and a join button. The fragment refills the same list it passes in here and then
 * calls notifyDataSetChanged.
 */
package com.valvatro.dexin.secondui.activity.group.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.ShopGroupRecommendResponse;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class FindGroupContentAdapter extends BaseQuickAdapter<ShopGroupRecommendResponse.ResultBean, BaseViewHolder> {
    public FindGroupContentAdapter( List<ShopGroupRecommendResponse.ResultBean> recommends) {
        super(R.layout.item_find_group_layout,recommends);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGroupRecommendResponse.ResultBean item) {
        helper.setText(R.id.tv_group_detail_name,item.getName());
        Glide.with(mContext).load(item.getPortrait_uri())
                .apply(RequestOptions.bitmapTransform( new CenterCropRoundCornerTransform(10)).error(R.drawable.error))
                .into((ImageView) helper.getView(R.id.iv_head));

        TextView textView=helper.getView(R.id.btn_enter);
        //0表示未加入、1表示已加入
        if (item.getIs_join()==0){
            textView.setEnabled(true);
            // Only groups with is_join 0 get a child click on btn_enter, which the fragment turns
            // into a join request; joined groups show a disabled "已加入" ("joined") button.
            helper.addOnClickListener(R.id.btn_enter);
            textView.setText("加入");
        }else if (item.getIs_join()==1){
            textView.setEnabled(false);
            textView.setText("已加入");
        }
    }
}
