/*
 * Binds one child group per row inside a category's detail panel, showing its name, the number of
 * people who joined it and its portrait. The join button is registered as a child-click target, so
 * the activity's listener receives taps on it. The button switches between a joined look and the
 * layout's own look according to the item's joined flag, which joinSelectGroup sets after a
 * successful join.
 */
package com.valvatro.dexin.secondui.activity.main.selectgroup;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.InterestSelectGroupResponse;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.util.List;

public class SelectGroupListAdapter extends BaseQuickAdapter<InterestSelectGroupResponse.ResultBean.ChildBean, BaseViewHolder> {

    public SelectGroupListAdapter(List<InterestSelectGroupResponse.ResultBean.ChildBean> data) {
        super(R.layout.item_group_detail_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestSelectGroupResponse.ResultBean.ChildBean item) {
        helper.setText(R.id.tv_group_detail_name, item.getName())
                .setText(R.id.tv_group_person_number, item.getFans_count() + "人加入");
        ImageLoaderManager.getInstance().displayImage(item.getPortrait_uri(), (ImageView) helper.getView(R.id.iv_head),
                RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10))
                        .error(R.drawable.default_error));
        // Without this registration, the onItemChildClick listener set in addGroupDetailList would
        // never receive taps on the join button.
        helper.addOnClickListener(R.id.btn_join);
        TextView btnJoin = helper.getView(R.id.btn_join);
        // The layout's own background and text are kept on the button the first time it binds,
        // so rows that are not joined get them back when a joined row's view is reused.
        if (btnJoin.getTag(R.id.btn_join) == null) {
            btnJoin.setTag(R.id.btn_join, new Object[]{btnJoin.getBackground(), btnJoin.getText()});
        }
        // Both branches set the background and the text, so a recycled row always shows the state
        // of its current item and never a leftover from an earlier one.
        if (item.isJoined()) {
            // Joined rows get a fixed background and label. The stored defaults are left
            // untouched, so the row can be restored if its view is reused for a group that is not
            // joined.
            btnJoin.setBackground(mContext.getResources().getDrawable(R.drawable.buttonbg4));
            btnJoin.setText("已加入");
        } else {
            Object[] defaults = (Object[]) btnJoin.getTag(R.id.btn_join);
            btnJoin.setBackground((android.graphics.drawable.Drawable) defaults[0]);
            btnJoin.setText((CharSequence) defaults[1]);
        }

    }
}
