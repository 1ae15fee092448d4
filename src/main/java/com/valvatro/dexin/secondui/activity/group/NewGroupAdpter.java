/*
 * Binds group rows showing the name, a member count such as "25人成员", a rounded-corner portrait,
 * and a join button whose state comes from is_join.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.NewGroupResponse;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class NewGroupAdpter extends BaseQuickAdapter<NewGroupResponse.ResultBean, BaseViewHolder> {
    public NewGroupAdpter(List<NewGroupResponse.ResultBean> data) {
        super(R.layout.item_group_top_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewGroupResponse.ResultBean item) {
        helper.setText(R.id.tv_group_name,item.getName())
                .setText(R.id.tv_group_people_number,item.getFans_count()+"人成员");
        // Corners are rounded with radius 10, and the error drawable replaces a failed load.
        Glide.with(mContext).load(item.getPortrait_uri()).apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)).error(R.drawable.error)).into((ImageView) helper.getView(R.id.iv_user_photo));
        TextView textView = helper.getView(R.id.tv_group_enter);
        // is_join 0 enables the button and registers it for child clicks, so the list's
        // child-click listener receives join taps; 1 disables it and shows joined; any other value
        // leaves the recycled view's earlier text and state.
        if(item.getIs_join() ==0){
            textView.setEnabled(true);
            //设置点击
            helper.addOnClickListener(R.id.tv_group_enter);
            textView.setText("加入");

        }else if(item.getIs_join()==1){
            textView.setEnabled(false);
            textView.setText("已加入");
        }


    }
}
