/*
 * Binds the users who liked an item, showing the avatar through ImageLoaderManager, the nickname
 * and a session-style time. Avatar taps reach the host through the adapter's item child click
 * listener.
 */
package com.valvatro.dexin.secondui.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.LikeListBean;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import java.util.List;

/**
 * Like list rows. Avatar and name are set when present and cleared otherwise.
 */
public class LikeAdapter extends BaseQuickAdapter<LikeListBean.ResultBean, BaseViewHolder> {

    public LikeAdapter(List<LikeListBean.ResultBean> data) {
        super(R.layout.item_like_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeListBean.ResultBean item) {
        AppCompatImageView ivPhoto = helper.getView(R.id.iv_user_photo);
        // TextUtils.isEmpty treats a null and an empty portrait URI alike.
        if (item.getUser() != null && !TextUtils.isEmpty(item.getUser().getPortrait_uri())) {
            ImageLoaderManager.getInstance().displayAvatar(item.getUser().getPortrait_uri(), ivPhoto);
            // The avatar becomes clickable only when it has an image. Otherwise any earlier
            // registration on a recycled holder is removed.
            helper.addOnClickListener(R.id.iv_user_photo);
        } else {
            // Clearing the image keeps a recycled holder from showing another user's avatar.
            ivPhoto.setImageDrawable(null);
            ivPhoto.setOnClickListener(null);
            ivPhoto.setClickable(false);
        }

        AppCompatTextView tvName = helper.getView(R.id.tv_name);
        if (item.getUser() != null && item.getUser().getNickname() != null) {
            tvName.setText(item.getUser().getNickname());
        } else {
            tvName.setText("");
        }

        AppCompatTextView tvTime = helper.getView(R.id.tv_time);
        // The timestamp is in seconds, so it is scaled to milliseconds as a long before
        // formatting.
        tvTime.setText(DateUtil.getSessionTime(item.getTimestamp() * 1000L));
    }
}
