/*
 * Binds hot groups into rows of the top-list item layout. It loads portraits through
 * ImageLoaderManager using a rounded-corner transform and the default portrait drawable on error,
 * and it sets name, member count and join-button state from each item.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.HotGroupResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class HotGroupAdpter extends BaseQuickAdapter<HotGroupResponse.ResultBean, BaseViewHolder> {
    public HotGroupAdpter(List<HotGroupResponse.ResultBean> data) {
        super(R.layout.item_group_top_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotGroupResponse.ResultBean item) {
        helper.setText(R.id.tv_group_name, item.getName())
                .setText(R.id.tv_group_people_number, item.getFans_count() + "人成员");

        // The options are passed into ImageLoaderManager, so the rounded corners of radius 10 and
        // the default-portrait fallback apply to this load.
        ImageLoaderManager.getInstance().displayImage(item.getPortrait_uri(), ((ImageView) helper.getView(R.id.iv_user_photo)),
                RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10))
                        .error(R.drawable.rc_default_portrait));

        TextView tv = helper.getView(R.id.tv_group_enter);
        // For is_join 0, the label and enabled state are set first and then clicks are routed to
        // the adapter's child listener. For 1, the button is disabled and labelled "已加入", and any
        // other value changes nothing.
        if (item.getIs_join() == 0) {
            tv.setText("加入");
            tv.setEnabled(true);
            helper.addOnClickListener(R.id.tv_group_enter);
        } else if (item.getIs_join() == 1) {
            tv.setEnabled(false);
            tv.setText("已加入");
        }
    }
}
