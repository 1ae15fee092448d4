/*
 * Binds hot-chatting groups to rows that reuse the top-list item layout. Each row shows the name,
 * the member count followed by "人成员", a rounded-corner portrait with an error fallback, and a join
 * button driven by is_join.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.HotChatingGroupResponse;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class HotChatingGroupAdpter extends BaseQuickAdapter<HotChatingGroupResponse.ResultBean, BaseViewHolder> {
    public HotChatingGroupAdpter(List<HotChatingGroupResponse.ResultBean> data) {
        super(R.layout.item_group_top_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotChatingGroupResponse.ResultBean item) {
        // The count is turned into text by string concatenation, so a fans_count of 12 shows as
        // "12人成员".
        helper.setText(R.id.tv_group_name, item.getName())
                .setText(R.id.tv_group_people_number, item.getFans_count() + "人成员");

        Glide.with(mContext)
                .load(item.getPortrait_uri())
                .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10))
                        .error(R.drawable.error))
                .into(((ImageView) helper.getView(R.id.iv_user_photo)));

        TextView tv = helper.getView(R.id.tv_group_enter);
        // With is_join 0, the button is enabled, labelled "加入", and registered for child clicks.
        // With 1, it is disabled and labelled "已加入". Any other value keeps the state the recycled
        // view already had.
        if (item.getIs_join() == 0) {
            tv.setEnabled(true);
            helper.addOnClickListener(R.id.tv_group_enter);
            tv.setText("加入");
        } else if (item.getIs_join() == 1) {
            tv.setEnabled(false);
            tv.setText("已加入");
        }
    }
}
