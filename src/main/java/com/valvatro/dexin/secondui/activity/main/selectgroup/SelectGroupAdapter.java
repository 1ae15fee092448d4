/*
 * Binds each interest category to one grid cell, showing its name and its image. The image view is
 * resized on every bind to the width passed in by the activity, at a 7:6 height-to-width ratio.
 * The image is loaded with rounded corners and an error drawable.
 */
package com.valvatro.dexin.secondui.activity.main.selectgroup;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.InterestSelectGroupResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class SelectGroupAdapter extends BaseQuickAdapter<InterestSelectGroupResponse.ResultBean, BaseViewHolder> {

    private int imgWidth;

    public SelectGroupAdapter(List<InterestSelectGroupResponse.ResultBean> data, int imgWidth) {
        super(R.layout.item_select_group, data);
        this.imgWidth = imgWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestSelectGroupResponse.ResultBean item) {
        helper.setText(R.id.tv_group_name, item.getName());
        ImageView imageView = (ImageView) helper.getView(R.id.iv_group);
        // The cast assumes the image's parent in item_select_group is a FrameLayout. Sizing is
        // redone on each bind because recycled views may carry any earlier size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        // For a width of 320, the height is 320 * 7 / 6 = 373 in integer division, the same cell
        // height the activity uses for listHeight.
        layoutParams.height = imgWidth * 7 / 6;
        imageView.setLayoutParams(layoutParams);

        ImageLoaderManager.getInstance().displayImage(item.getImg(), imageView,
                RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(20))
                        .error(R.drawable.default_error));
    }
}
