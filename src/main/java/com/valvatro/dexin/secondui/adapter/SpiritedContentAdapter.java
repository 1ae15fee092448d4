/*
 * Binds public-welfare wall entries into cards that show an image, content text and a money
 * amount. Each bind resizes the card to half of what Otin.getScreenWH returns for "w", so every
 * card gets the same width. The image is loaded with a rounded-corner center crop.
 */
package com.valvatro.dexin.secondui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.PublicWelfareWallBean;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.Otin;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class SpiritedContentAdapter extends BaseQuickAdapter<PublicWelfareWallBean, BaseViewHolder> {

    public SpiritedContentAdapter(List<PublicWelfareWallBean> data) {
        super(R.layout.item_spirited_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicWelfareWallBean item) {
        CardView cardView = helper.getView(R.id.parent);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // Integer division drops any odd pixel: 1081 gives 540.
        layoutParams.width = (Otin.getScreenWH(mContext, "w") / 2);
        cardView.setLayoutParams(layoutParams);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPrice = helper.getView(R.id.tv_price);

        tvName.setText(item.getContent());
        // The price is MyUtils' RMB sign followed by the raw money value, with no number
        // formatting. For example, a money value of 9.9 shows the sign followed by 9.9.
        tvPrice.setText(MyUtils.getRMBSignal() + item.getMoney());


        ImageView imageView = helper.getView(R.id.img);
        // The picture URL loads with a 10-unit rounded-corner center crop.
        Glide.with(mContext)
          .load(item.getPic())
          .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)))
          .into(imageView);

    }
}
